/*
 * Shows a paged, pull-to-refresh list of the users that a given uid follows. initWidget wires the
 * list view, the adapter and a RequestDataAsyncTask. The task's callback fetches each page from
 * the web service using the logged-in user's id and the target uid, then appends the results to
 * the adapter. Pulling the header clears the adapter and reloads, the load-more button fetches the
 * next page, and tapping a row opens that user's home page.
 */
package net.dravator.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.adapter.AttentionAdapter;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.entity.AttentionEntity;
import net.dravator.zwh.ui.help.IntoUserHomeSkip;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.LoadMoreListView;
import net.dravator.zwh.widget.PullToRefreshView;

public class AttentionFriendActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView tvMainTitle;
	private ImageView ivMainImgTitle;
	private LoadMoreListView communityListView;
	private AttentionAdapter attentionAdapter;
	private PullToRefreshView communityPullRefreshView;// 刷新控件
	private RequestDataAsyncTask requestDataAsyncTask;
	private WebInterfaceImpl webInterfaceImpl;
	private Button btnshowLeft;
	private Button btnshowRight;
	private String uid;// 要加载用户的uid

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.community_home_layout);
		initWidget();
	}

	public static void luncher(Activity context) {
		// Lists the logged-in user's own follows.
		Intent intent = new Intent(context, AttentionFriendActivity.class);
		// initWidget reads this extra back as the user whose follows are listed.
		intent.putExtra("uid", BaseApplication.getInstance().getUserId_2());
		context.startActivity(intent);
	}

	public void initWidget() {
		// Null if the activity was started without the extra; it is then passed as is to the web
		// call.
		uid = getIntent().getStringExtra("uid");
		webInterfaceImpl = WebInterfaceImpl.getWebInterfaceImpl();
		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		tvMainTitle.setVisibility(View.VISIBLE);
		tvMainTitle.setText(R.string.attention_title);

		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowLeft.setOnClickListener(this);
		// The back-arrow drawable comes from the net.dravator.share package's resources, not this
		// module's R.
		btnshowLeft.setBackgroundResource(net.dravator.share.R.xml.arrow_back_click);

		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		btnshowRight.setVisibility(View.GONE);

		communityPullRefreshView = (PullToRefreshView) findViewById(R.id.communityPullRefreshView);
		communityPullRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// 刷新操作
						attentionAdapter.clear();
						requestDataAsyncTask.executeLoadData();
					}
				});

		communityListView = (LoadMoreListView) findViewById(R.id.communityListView);
		communityListView.setDivider(getResources().getDrawable(R.drawable.split_line));
		communityListView.setClickloadMoreBtnCallBack(new LoadMoreListView.IClickloadMoreBtnCallBack() {
			@Override
			public void loadMore() {
				// 加载更多
				requestDataAsyncTask.executeLoadMore();
			}
		});
		communityListView.setOnItemClickListener(this);

		// The listeners above read requestDataAsyncTask and attentionAdapter when they fire, not
		// when they are created. Assigning both here is enough as long as no refresh starts before
		// they are set.
		requestDataAsyncTask = new RequestDataAsyncTask(AttentionFriendActivity.this, communityPullRefreshView,
				communityListView);
		requestDataAsyncTask
				.setCallBackAsyncTaskLister(new RequestLoadDataAsyncTask());
		requestDataAsyncTask.setShowNoDataLayout(true);
		// Shown in place of the list when a load returns no rows.
		requestDataAsyncTask.setNotDataMsg("您暂时没有关注好友");

		attentionAdapter = new AttentionAdapter(AttentionFriendActivity.this,
				R.layout.attention_item_layout, new int[] {
						R.id.ivAttentionUserImg, R.id.tvAttentionUserNike,
						R.id.ivAttentionStatus }, AttentionEntity.class,
				new String[] { "HeadImg", "NickName" });

		communityListView.setAdapter(attentionAdapter);
		// Placed last so that the adapter and the task already exist when the first refresh
		// begins.
		communityPullRefreshView.headerRefreshing();
	}

	public class RequestLoadDataAsyncTask implements
			RequestDataAsyncTask.ICallBackAsyncTaskLister {
		@Override
		public void onPreExecute(int currentPage) {
		}

		@Override
		public List<Object> doInBackground(int currentPage) {
			// The viewer's own id goes first and the listed user's uid second, and the page number
			// is sent as text.
			String myUid = BaseApplication.getInstance().getUserId_2();
			return webInterfaceImpl.wsUserFansList(myUid,
					uid, "0", currentPage + "");
		}

		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {
			// A null or empty page adds nothing, so the list stays as it was, with the no-data
			// layout handled by the task.
			if (listDatas != null && listDatas.size() > 0) {
				attentionAdapter.addAll(listDatas, true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnshowLeft:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AttentionEntity attentionEntity = (AttentionEntity) attentionAdapter
				.getItem(position);
		// A null item is ignored, so the tap does nothing.
		if (attentionEntity != null) {
			String userId = attentionEntity.getUid();
			IntoUserHomeSkip.intoUserHome(userId,
					attentionEntity.getNickName(), AttentionFriendActivity.this);
		}
	}
}
