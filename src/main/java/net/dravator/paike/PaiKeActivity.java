/*
 * A LinearLayout screen combining a pull-to-refresh MyScrollView, a top LargeSlideControl slider
 * and a container of recommendation rows. The attribute constructor runs init, which inflates the
 * layouts, wires the header buttons, gives the slider a callback that fetches its items from
 * wsNewsClapTop, and starts it. Each pull-to-refresh runs IndexDataAsync, which fetches
 * wsNewsClapListIndex in the background and hands the result to InitRecommViewUnit to rebuild the
 * rows.
 */
package net.dravator.paike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import net.dravator.largeslideing.LargeSlideControl;
import net.dravator.largeslideing.RecommentTopEntity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.ui.help.MenuViewClickEventIntercept;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.MyScrollView;

public class PaiKeActivity extends LinearLayout implements MyScrollView.OnRefreshListener,
		View.OnClickListener {
	LinearLayout llContainer = null;
	MyScrollView myScrollView = null;
	Context context = null;
	ImageView ivpaikerecomment = null;

	LargeSlideControl lsdview = null;
	private List<Object> alPaikes;
	private Button btnshowLeft;
	private Button btnshowRight;

	/**
	 * Builds no content; only the attribute constructor calls init.
	 */
	public PaiKeActivity(Context context) {
		super(context);
	}

	public PaiKeActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		// The field is assigned after init returns, so init works from its parameter, not from
		// this field.
		this.context = context;
	}

	public void init(Context context) {
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = li.inflate(R.layout.paike_activity, null);
		addView(view);
		initWidget();
		myScrollView = (MyScrollView) findViewById(R.id.myscrollview);
		myScrollView.setonRefreshListener(this);

		// 添加子view到父Scrollview
		View child = LayoutInflater.from(context).inflate(
				R.layout.paike_layout, null);

		myScrollView.addChild(child, 1);
		lsdview = (LargeSlideControl) findViewById(R.id.lsdview);
		llContainer = (LinearLayout) findViewById(R.id.llContainer);
		lsdview.setCallBackRequestWebDataListener(new CallBackRequestWebData());
		lsdview.setViewPagerOnclickListener(new CallBackViewPageOnclickEvent());
		lsdview.execute(false);
	}

	public void executeDate() {
		// True when alPaikes is null or empty and the scroll view exists; once a non-empty result
		// is stored, further calls do nothing.
		if ((null == alPaikes
				|| (null != alPaikes && 0 == alPaikes.size()))
				&& null != myScrollView) {
			myScrollView.pre();
		}
	}

	public void initWidget() {
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		// Only the right header button is used: it gets the upload background and opens
		// PaiKeUploadActivity through onClick.
		btnshowLeft.setVisibility(View.GONE);
		int default_normal = R.xml.upload_default_click;
		btnshowRight.setBackgroundResource(default_normal);
		btnshowRight.setOnClickListener(this);

		LinearLayout llpaikeTitleLayout = (LinearLayout) findViewById(R.id.llpaikeTitleLayout);
		MenuViewClickEventIntercept.interceptEvent(llpaikeTitleLayout,
				new int[] { R.id.btnshowLeft, R.id.btnshowRight });
	}

	/**
	 * 下拉刷新
	 * 
	 */
	@Override
	public void onRefresh() {
		// A new task is created for each refresh because an AsyncTask instance can run only once.
		IndexDataAsync indexAsync = new IndexDataAsync();
		indexAsync.execute();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnshowRight:
			// getContext() is used here; the local variable hides the context field.
			Context context = getContext();
			Intent intent = new Intent(context, PaiKeUploadActivity.class);
			context.startActivity(intent);
			break;
		}
	}

	public class CallBackRequestWebData implements
			LargeSlideControl.CallBackRequestWebDataListener {

		/**
		 * Supplies the slider's items from wsNewsClapTop; the empty onPostExecute adds nothing
		 * after loading.
		 */
		@Override
		public List<Object> doInBackground() {
			// 从网络中获取到首页的数据
			return WebInterfaceImpl.getWebInterfaceImpl().wsNewsClapTop();
		}

		@Override
		public void onPostExecute() {

		}
	}

	public class CallBackViewPageOnclickEvent implements
			LargeSlideControl.CallBackViewPagerOnclickListener {
		@Override
		public void callback(int position) {
			// position indexes the slider's own list, so the clicked item maps straight to the
			// entry opened; a null entry opens nothing.
			RecommentTopEntity advertisement = (RecommentTopEntity) lsdview
					.getAlAdvertinfos().get(position);
			if (advertisement != null) {
				PaikeCommentActivity.luncher((Activity) getContext(),advertisement.getId(),
						advertisement.getTitle(), advertisement.getComment(),
						advertisement.getVodUrl(), advertisement
								.getNewsContent(), advertisement.getImgUrl());
			}
		}
	}

	public class IndexDataAsync extends AsyncTask<String, Void, List<Object>> {
		@Override
		protected List<Object> doInBackground(String... params) {
			// 从网络中获取到首页的数据
			return WebInterfaceImpl.getWebInterfaceImpl()
					.wsNewsClapListIndex();
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			// A null result is stored as is, so executeDate still sees no data, and initView then
			// just clears the rows.
			alPaikes = result;
			InitRecommViewUnit.getIns(getContext()).initView(llContainer, result);
			// Ends the refresh state after the rows are rebuilt, whether or not the fetch returned
			// data.
			myScrollView.onRefreshComplete();
			super.onPostExecute(result);
			
		}
	}
	
	public class OnitemClickEvent implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
		}
	}
}
