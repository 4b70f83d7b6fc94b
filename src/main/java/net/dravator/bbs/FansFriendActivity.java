/*
 * Shows a paged, pull-to-refresh list of a user's fans, reusing the community home layout without
 * its header. luncher opens it for the logged-in user's own id, and initWidget reads that "uid"
 * extra and wires pull-to-refresh to clear the adapter and reload. It also wires the load-more
 * button to the next page and sets an empty-list message on RequestDataAsyncTask. The inner
 * callback fetches each page through wsUserFansList and appends any rows to AttentionAdapter. The
 * back button is the only click handled.
 */
package net.dravator.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.adapter.AttentionAdapter;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.entity.AttentionEntity;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.LoadMoreListView;
import net.dravator.zwh.widget.PullToRefreshView;

/**
 * @ClassName: FansFriendActivity
 * @Description: 粉丝列表界面
 */
public class FansFriendActivity extends Activity implements View.OnClickListener {
	private ImageView ivMainImgTitle;
	private TextView tvMainTitle;
	private Button btnshowLeft;
	private Button btnshowRight;

	private PullToRefreshView communityPullRefreshView;
	private LoadMoreListView communityListView;
	private AttentionAdapter attentionAdapter;
	private RequestDataAsyncTask requestDataAsyncTask;
	private WebInterfaceImpl webInterfaceImpl;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_home_layout);
		initWidget();
	}

	/**
	 * @param context
	 */
	public static void luncher(Activity context) {
		Intent intent = new Intent(context, FansFriendActivity.class);
		// The id comes from the application's current user, so a screen opened this way lists the
		// viewer's own fans.
		intent.putExtra("uid", BaseApplication.getInstance().getUserId_2());
		context.startActivity(intent);
	}

	public void initWidget() {
		uid = getIntent().getStringExtra("uid");
		webInterfaceImpl = WebInterfaceImpl.getWebInterfaceImpl();

		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		tvMainTitle.setVisibility(View.VISIBLE);
		tvMainTitle.setText(R.string.fans_title);

		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowLeft.setOnClickListener(this);
		btnshowLeft
				.setBackgroundResource(net.dravator.share.R.xml.arrow_back_click);
		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		btnshowRight.setVisibility(View.GONE);

		communityPullRefreshView = (PullToRefreshView) findViewById(R.id.communityPullRefreshView);
		communityPullRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// The adapter is cleared before the reload so that a refresh does not
						// append duplicate rows.
						attentionAdapter.clear();
						requestDataAsyncTask.executeLoadData();
					}
				});

		communityListView = (LoadMoreListView) findViewById(R.id.communityListView);
		communityListView.setDivider(getResources().getDrawable(
				R.drawable.split_line));
		communityListView
				.setClickloadMoreBtnCallBack(new LoadMoreListView.IClickloadMoreBtnCallBack() {
					@Override
					public void loadMore() {
						requestDataAsyncTask.executeLoadMore();
					}
				});

		requestDataAsyncTask = new RequestDataAsyncTask(this,
				communityPullRefreshView, communityListView);
		requestDataAsyncTask
				.setCallBackAsyncTaskLister(new RequestLoadDataAsyncTask());
		// With the no-data layout enabled, an empty result shows the message set on the next line
		// instead of a blank list.
		requestDataAsyncTask.setShowNoDataLayout(true);
		requestDataAsyncTask.setNotDataMsg("您暂时没有粉丝");
		// The adapter gets three view ids from attention_item_layout and the entity field names
		// HeadImg and NickName; it is created only after the task, but both exist before the
		// refresh below uses them.
		attentionAdapter = new AttentionAdapter(this,
				R.layout.attention_item_layout, new int[] {
						R.id.ivAttentionUserImg, R.id.tvAttentionUserNike,
						R.id.ivAttentionStatus }, AttentionEntity.class,
				new String[] { "HeadImg", "NickName" });
		communityListView.setAdapter(attentionAdapter);

		// This is the last step, after the adapter and task exist, because the refresh listener
		// uses both.
		communityPullRefreshView.headerRefreshing();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnshowLeft:
			finish();
			break;

		}

	}

	public class RequestLoadDataAsyncTask implements
			RequestDataAsyncTask.ICallBackAsyncTaskLister {

		@Override
		public void onPreExecute(int currentPage) {
		}

		@Override
		public List<Object> doInBackground(int currentPage) {
			// Both the viewer's id and the listed user's id are sent, along with the constant "1"
			// and the page number as a string, for example "3" for page 3.
			String myUid = BaseApplication.getInstance().getUserId_2();
			return webInterfaceImpl.wsUserFansList(myUid, uid, "1",
					String.valueOf(currentPage));
		}

		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {
			// A null or empty page adds nothing, so rows that are already loaded stay in place.
			if (listDatas != null && listDatas.size() > 0) {
				attentionAdapter.addAll(listDatas, true);
			}
		}
	}
}
