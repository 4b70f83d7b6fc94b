/*
 * Builds the home screen from main_layout: a pull-to-refresh news list whose first row is a
 * LargeSlideControl slider, a bottom bar of four icons that switches the index panel with three
 * other panels, and a set of column panels that the fill methods switch between. A refresh loads
 * the list through RequestDataAsyncTask and the slider through LargeSlideControl. Both web calls
 * read the static tid, so tid has to be set before a refresh starts. Taps on list rows and on
 * slider pages open NewsContentActivity, using the current text of the left button as the column
 * title.
 */
package net.dravator.zwh.ui.main;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.dravator.bbs.LuntanActivity;
import net.dravator.largeslideing.AbsListView;
import net.dravator.largeslideing.LargeSlideControl;
import net.dravator.paike.PaiKeActivity;
import net.dravator.picbrowser.PrictureListActivity;
import net.dravator.zwh.activity.BaoLiaoActivity;
import net.dravator.zwh.activity.NewsActivity;
import net.dravator.zwh.activity.NewsContentActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.activity.SubjectListActivity;
import net.dravator.zwh.adapter.MainIndexAdapter;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.entity.NewsListEntity;
import net.dravator.zwh.ui.help.MenuViewClickEventIntercept;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.LoadMoreListView;
import net.dravator.zwh.widget.PullToRefreshView;

import org.apache.http.message.BasicNameValuePair;

/**
 * @ClassName: MainViewLayout
 * @Description: 干实事首页Layout
 *
 */
public class MainViewLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
	private LayoutInflater layoutInflater;
	private View mView;
	private Context context;
	/**
	 * Column id sent with both the slider request and the list request. It is static, so every
	 * instance shares one value; it starts at "0" until headerRefreshing replaces it.
	 */
	public static String tid = "0";
	private LargeSlideControl largeSlideControl = null;
	public AbsListView lvdata = null;
	public LinearLayout llmainbottomlayout;
	public ImageView ivindexnews, ivindexbaoliao, ivindexpaike, ivindexluntan;
	private BaoLiaoActivity rlBaoLiaoLayout = null;
	private RelativeLayout rlmainindexlayout = null;
	private PaiKeActivity paiKeActivity = null;
	private LuntanActivity luntanActivity = null;
	private MainIndexAdapter mainIndexAdapter;
	private FlipperLayout.OnOpenListener mOnOpenListener;
	private NewsActivity rlNewsListActivityLayout;
	private SubjectListActivity rlSubjectListActivityLayout;
	private PrictureListActivity rlPrictureListActivityLayout;
	private Button showLeft, showRight;
	public PullToRefreshView ptvRefreshView;
	private RequestDataAsyncTask requestDataAsyncTask;
	/**
	 * Parameter list for the slider request, created on first use and refilled in place on each
	 * later request.
	 */
	private ArrayList<BasicNameValuePair> pairs;
	/**
	 * Index 0 to 3 of the bottom tab last chosen, set by initBottomImageResours or by the setter.
	 */
	private int onclickCurrentId = 0;

	public MainViewLayout(Context context) {
		this.context = context;
		initView();
	}

	/**
	 * Inflates and wires every view, then starts the first refresh. The order matters: the refresh
	 * listener set below dereferences largeSlideControl and requestDataAsyncTask, which are only
	 * assigned further down. headerRefreshing(tid) must therefore stay after both of them exist.
	 */
	public void initView() {
		layoutInflater = LayoutInflater.from(context);
		mView = layoutInflater.inflate(R.layout.main_layout, null);
		llmainbottomlayout = (LinearLayout) mView.findViewById(R.id.llmainbottomlayout);
		rlmainindexlayout = (RelativeLayout) mView.findViewById(R.id.rlmainindexlayout);
		rlNewsListActivityLayout = (NewsActivity) mView.findViewById(R.id.rlNewsListActivityLayout);

		paiKeActivity = (PaiKeActivity) mView.findViewById(R.id.llPaiKeLayout);

		rlBaoLiaoLayout = (BaoLiaoActivity) mView.findViewById(R.id.rlBaoLiaoLayout);
		rlPrictureListActivityLayout = (PrictureListActivity) mView.findViewById(R.id.rlPrictureListActivityLayout);
		rlSubjectListActivityLayout = (SubjectListActivity) mView.findViewById(R.id.rlSubjectListActivityLayout);
		luntanActivity = (LuntanActivity) mView.findViewById(R.id.llLuntanLayout);
		showLeft = (Button) mView.findViewById(R.id.btnshowLeft);
		showRight = (Button) mView.findViewById(R.id.btnshowRight);
		ivindexnews = (ImageView) mView.findViewById(R.id.ivindexnews);
		ivindexbaoliao = (ImageView) mView.findViewById(R.id.ivindexbaoliao);
		ivindexpaike = (ImageView) mView.findViewById(R.id.ivindexpaike);
		ivindexluntan = (ImageView) mView.findViewById(R.id.ivindexluntan);
		ivindexnews.setOnClickListener(this);
		ivindexbaoliao.setOnClickListener(this);
		ivindexpaike.setOnClickListener(this);
		ivindexluntan.setOnClickListener(this);
		ptvRefreshView = (PullToRefreshView) mView.findViewById(R.id.ptvRefreshView);
		ptvRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// A header pull resets the slider to its first page, reloads the list from page 1
				// and reloads the slider data.
				largeSlideControl.refrshViewToInit(0);
				requestDataAsyncTask.executeLoadData();
				largeSlideControl.execute(true);
			}
		});

		// 头部不响应上下级拖拽事件
		LinearLayout llmaintoplayout = (LinearLayout) mView.findViewById(R.id.llmaintoplayout);
		MenuViewClickEventIntercept.interceptEvent(llmaintoplayout, new int[] { R.id.btnshowLeft, R.id.btnshowRight });

		largeSlideControl = (LargeSlideControl) layoutInflater.inflate(R.layout.largeslidecontrol, null);

		lvdata = (AbsListView) mView.findViewById(R.id.lvdata);
		mainIndexAdapter = new MainIndexAdapter(context);
		// With the slider added as header row 0, every list position is one higher than the
		// adapter index it shows (see onItemClick).
		lvdata.addHeaderView(largeSlideControl, null, true);
		lvdata.setHeaderDividersEnabled(false);

		// 设置加载更多事件
		lvdata.setClickloadMoreBtnCallBack(new LoadMoreListView.IClickloadMoreBtnCallBack() {
			@Override
			public void loadMore() {
				// The load-more button fetches the next page through the same task and callback as
				// a refresh.
				requestDataAsyncTask.executeLoadMore();
			}
		});

		lvdata.setAdapter(mainIndexAdapter);
		lvdata.setOnItemClickListener(this);
		largeSlideControl.setCallBackRequestWebDataListener(new CallBackRequestWebData());
		largeSlideControl.setViewPagerOnclickListener(new CallBackViewPageOnclickEvent());
		largeSlideControl.execute(true);
		showLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scrolls the list back to the top before the side menu opens. Until
				// setmOnOpenListener has been called the listener is null, and only the scroll
				// happens.
				lvdata.setSelection(0);
				if (mOnOpenListener != null)
					mOnOpenListener.open(true);
			}
		});

		showRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lvdata.setSelection(0);
				if (mOnOpenListener != null)
					mOnOpenListener.open(false);
			}
		});

		// Given the refresh view and the list so it can drive them; RequestLoadDataAsyncTask
		// supplies the web call for each page.
		requestDataAsyncTask = new RequestDataAsyncTask(context, ptvRefreshView, lvdata);
		requestDataAsyncTask.setCallBackAsyncTaskLister(new RequestLoadDataAsyncTask());
		headerRefreshing(tid);
		// Stores the button's starting text as the column title, so a title exists before any menu
		// choice is made.
		String title = showLeft.getText() + "";
		BaseApplication.getInstance().saveParams("columnTitle", title);
	}

	/**
	 * Sets the shared tid before the header refresh starts, so both requests that the refresh
	 * issues use the new column.
	 */
	public void headerRefreshing(String id) {
		tid = id;
		ptvRefreshView.headerRefreshing();
	}

	@Override
	public void onClick(View v) {
		// Maps each bottom icon to its tab index from 0 to 3; any other view is ignored.
		switch (v.getId()) {
		case R.id.ivindexnews:
			initBottomImageResours(0);
			break;
		case R.id.ivindexbaoliao:
			initBottomImageResours(1);
			break;
		case R.id.ivindexpaike:
			initBottomImageResours(2);
			break;
		case R.id.ivindexluntan:
			initBottomImageResours(3);
			break;

		default:
			break;
		}
	}

	/**
	 * Resets all four icons to their normal images, then marks the chosen one as pressed and shows
	 * its panel while hiding the other three. Tabs 1 and 2 also reload their panel every time they
	 * are chosen, while tab 3 only shows its panel. A position outside 0 to 3 leaves every icon
	 * unpressed and changes no visibility, but it is still stored in onclickCurrentId.
	 */
	public void initBottomImageResours(int position) {
		onclickCurrentId = position;
		ivindexnews.setImageResource(R.drawable.index_bottom_newsicon);
		ivindexbaoliao.setImageResource(R.drawable.index_bottom_baoliaoicon);
		ivindexpaike.setImageResource(R.drawable.index_bottom_paikeicon);
		ivindexluntan.setImageResource(R.drawable.index_bottom_luntanicon);
		switch (position) {
		case 0:
			ivindexnews.setImageResource(R.drawable.index_bottom_newsicon_pressed);
			rlmainindexlayout.setVisibility(View.VISIBLE);
			rlBaoLiaoLayout.setVisibility(View.GONE);
			paiKeActivity.setVisibility(View.GONE);
			luntanActivity.setVisibility(View.GONE);
			break;
		case 1:
			ivindexbaoliao.setImageResource(R.drawable.index_bottom_baoliaoicon_pressed);
			rlBaoLiaoLayout.setVisibility(View.VISIBLE);
			rlmainindexlayout.setVisibility(View.GONE);
			rlBaoLiaoLayout.refreshData("109001");
			paiKeActivity.setVisibility(View.GONE);
			luntanActivity.setVisibility(View.GONE);
			break;
		case 2:
			ivindexpaike.setImageResource(R.drawable.index_bottom_paikeicon_pressed);
			paiKeActivity.setVisibility(View.VISIBLE);
			rlmainindexlayout.setVisibility(View.GONE);
			rlBaoLiaoLayout.setVisibility(View.GONE);
			paiKeActivity.executeDate();
			luntanActivity.setVisibility(View.GONE);
			break;
		case 3:
			ivindexluntan.setImageResource(R.drawable.index_bottom_luntanicon_pressed);
			luntanActivity.setVisibility(View.VISIBLE);
			rlmainindexlayout.setVisibility(View.GONE);
			rlBaoLiaoLayout.setVisibility(View.GONE);
			paiKeActivity.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public View getView() {
		return mView;
	}

	/**
	 * Supplies the slider's background request and shows the slider once that request has
	 * finished.
	 */
	public class CallBackRequestWebData implements LargeSlideControl.CallBackRequestWebDataListener {

		@Override
		public List<Object> doInBackground() {

			// The reused list is cleared first, so each request carries exactly one pair: the
			// current tid.
			if (pairs == null) {
				pairs = new ArrayList<BasicNameValuePair>();
			} else {
				pairs.clear();
			}

			pairs.add(new BasicNameValuePair("tid", tid));
			return WebInterfaceImpl.getWebInterfaceImpl().wsNewsTopList(pairs);
		}

		@Override
		public void onPostExecute() {
			largeSlideControl.setVisibility(View.VISIBLE);
		}

	}

	public class CallBackViewPageOnclickEvent implements LargeSlideControl.CallBackViewPagerOnclickListener {

		@Override
		public void callback(int position) {
			// Slider pages index getAlAdvertinfos directly, with no header offset, and each entry
			// must be a NewsListEntity or the cast fails.
			NewsListEntity mainIndexEntity = (NewsListEntity) largeSlideControl.getAlAdvertinfos().get(position);
			String columnTitle = showLeft.getText() + "";
			NewsContentActivity.skipToNewsContentPage(false, mainIndexEntity.getTypeid(), columnTitle, mainIndexEntity.getId(), mainIndexEntity.getTitle(), mainIndexEntity.getComment(), mainIndexEntity.getImgUrl(), (Activity) context);
		}

	}

	public AbsListView getLvdata() {
		return lvdata;
	}

	/**
	 * Supplies the paged list request for RequestDataAsyncTask and puts the results into the index
	 * adapter.
	 */
	public class RequestLoadDataAsyncTask implements RequestDataAsyncTask.ICallBackAsyncTaskLister {

		@Override
		public void onPreExecute(int currentPage) {
		}

		@Override
		public List<Object> doInBackground(int currentPage) {
			// Reads the shared tid when the request runs, so a refresh after headerRefreshing
			// fetches the new column.
			return WebInterfaceImpl.getWebInterfaceImpl().wsNewsList(tid, currentPage);
		}

		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {
			// Page 1 means a fresh load, so the old rows are dropped first; later pages append. A
			// null or empty result adds nothing, so a failed first page leaves the list empty.
			if (currentPage == 1)
				mainIndexAdapter.clear();
			if (listDatas != null) {
				if (listDatas.size() > 0)
					mainIndexAdapter.setList(listDatas, true);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the slider header and is ignored. Every other row maps to adapter index
		// position - 1, so position 3 opens adapter item 2.
		if (position < 1)
			return;
		NewsListEntity mainIndexEntity = mainIndexAdapter.getItem(position - 1);
		String columnTitle = showLeft.getText() + "";
		NewsContentActivity.skipToNewsContentPage(false, mainIndexEntity.getTypeid(), columnTitle, mainIndexEntity.getId(), mainIndexEntity.getTitle(), mainIndexEntity.getComment(), mainIndexEntity.getImgUrl(), (Activity) context);
	}

	/**
	 * Each fill method saves the chosen column title, shows it on the left button and makes one
	 * column panel visible while hiding the others listed. This one loads the subject list for the
	 * given tid without changing the static tid.
	 */
	public void fillSubjectList(String checkValue, String tid) {
		BaseApplication.getInstance().saveParams("columnTitle", checkValue);
		showLeft.setText(checkValue);
		ptvRefreshView.setVisibility(View.GONE);
		rlBaoLiaoLayout.setVisibility(View.GONE);
		rlNewsListActivityLayout.setVisibility(View.GONE);
		rlPrictureListActivityLayout.setVisibility(View.GONE);
		rlSubjectListActivityLayout.setVisibility(View.VISIBLE);
		rlSubjectListActivityLayout.refreshData(tid);
	}

	/**
	 * Shows the picture list panel and loads it for the given tid; the static tid is left
	 * unchanged.
	 */
	public void fillPrictureList(String checkValue, String tid) {
		BaseApplication.getInstance().saveParams("columnTitle", checkValue);
		showLeft.setText(checkValue);
		ptvRefreshView.setVisibility(View.GONE);
		rlBaoLiaoLayout.setVisibility(View.GONE);
		rlNewsListActivityLayout.setVisibility(View.GONE);
		rlSubjectListActivityLayout.setVisibility(View.GONE);
		rlPrictureListActivityLayout.setVisibility(View.VISIBLE);
		rlPrictureListActivityLayout.refreshData(false, tid);
	}

	/**
	 * The only fill method that shows the pull-to-refresh list and changes the static tid, through
	 * headerRefreshing, so the slider and the list reload for the new column.
	 */
	public void fillTopNewsList(String checkValue, String tid) {
		BaseApplication.getInstance().saveParams("columnTitle", checkValue);
		showLeft.setText(checkValue);
		ptvRefreshView.setVisibility(View.VISIBLE);
		rlBaoLiaoLayout.setVisibility(View.GONE);
		rlNewsListActivityLayout.setVisibility(View.GONE);
		rlSubjectListActivityLayout.setVisibility(View.GONE);
		rlPrictureListActivityLayout.setVisibility(View.GONE);
		headerRefreshing(tid);
	}

	/**
	 * Shows the news list panel and loads it for the given tid; the static tid is left unchanged.
	 */
	public void fillNewsList(String checkValue, String tid) {
		BaseApplication.getInstance().saveParams("columnTitle", checkValue);
		showLeft.setText(checkValue);
		ptvRefreshView.setVisibility(View.GONE);
		rlBaoLiaoLayout.setVisibility(View.GONE);
		rlNewsListActivityLayout.setVisibility(View.VISIBLE);
		rlNewsListActivityLayout.executeWebDate(tid);
		rlSubjectListActivityLayout.setVisibility(View.GONE);
		rlPrictureListActivityLayout.setVisibility(View.GONE);
	}

	/**
	 * The left and right buttons can only open a menu after this listener has been set.
	 */
	public void setmOnOpenListener(FlipperLayout.OnOpenListener mOnOpenListener) {
		this.mOnOpenListener = mOnOpenListener;
	}

	public boolean isLuntanCanBack() {
		return luntanActivity.isCanBcak();
	}

	public int getOnclickCurrentId() {
		return onclickCurrentId;
	}

	/**
	 * Only records the index; the icons and panels are left unchanged.
	 */
	public void setOnclickCurrentId(int onclickCurrentId) {
		this.onclickCurrentId = onclickCurrentId;
	}

	/**
	 * Does nothing unless the BaoLiao panel is visible and its selected position is 2.
	 */
	public void rebaoLiao() {
		if (rlBaoLiaoLayout.getVisibility() == View.VISIBLE) {
			if (rlBaoLiaoLayout.getSelectPosition() == 2) {
				rlBaoLiaoLayout.setSelectPosition(10);
				rlBaoLiaoLayout.refesh(false);
			}
		}
	}

	/**
	 * Keeps the data of one of four panels and releases the other three, using the same attribute
	 * codes that MenuLeftLayout maps to menu items. For example, 102004, which MenuLeftLayout maps
	 * to ITEM_SUBJECT_LIST, clears the picture list, the index list and the news list but leaves
	 * the subject list. An unknown code clears nothing, and a null code throws
	 * NullPointerException from equals.
	 */
	public void clearMemoryBitmap(String attribute) {
		if (attribute.equals("102004")) {
			rlPrictureListActivityLayout.clearMemory();
			clearMemory();
			rlNewsListActivityLayout.clearMemory();
		} else if (attribute.equals("102003")) {
			rlSubjectListActivityLayout.clearMemory();
			clearMemory();
			rlNewsListActivityLayout.clearMemory();
		} else if (attribute.equals("102001")) {
			rlSubjectListActivityLayout.clearMemory();
			rlNewsListActivityLayout.clearMemory();
			rlPrictureListActivityLayout.clearMemory();
		} else if (attribute.equals("102002")) {
			rlSubjectListActivityLayout.clearMemory();
			rlPrictureListActivityLayout.clearMemory();
			clearMemory();
		}
	}

	/**
	 * Empties the index list adapter and releases the slider's memory.
	 */
	public void clearMemory() {
		int len = mainIndexAdapter.getCount();
		if (len > 0) {
			// The entries are copied before clear so they can still be read after the adapter is
			// emptied.
			ArrayList<Object> newsLists = new ArrayList<Object>(mainIndexAdapter.getAlObjects());
			mainIndexAdapter.clear();
			for (int i = 0; i < len; i++) {
				NewsListEntity newsListEntity = (NewsListEntity) newsLists.get(i);
				String imgUrl = newsListEntity.getImgUrl();
				if (!TextUtils.isEmpty(imgUrl)) {
				}
			}
		}

		// The slider is released even when the adapter was already empty.
		largeSlideControl.clearMemory();
	}
}
