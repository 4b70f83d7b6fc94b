/*
 * Lists private messages for the uid passed in the intent. initWidget starts a header refresh at
 * once; that refresh clears the adapter and has RequestDataAsyncTask load a page. The list's
 * load-more button asks the same task for the next page. Both loads call
 * RequestWebDataEvent.doInBackground with a page index, which is sent along with the uid to
 * wsGetPLList; non-empty results go to SixinAdapter. Tapping a row opens PrivateNoteActivity for
 * that entry's nick name and uid.
 */
package net.dravator.zwh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.dravator.bbs.PrivateNoteActivity;
import net.dravator.zwh.adapter.SixinAdapter;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.entity.SixinEntity;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.LoadMoreListView;
import net.dravator.zwh.widget.PullToRefreshView;

/**
 * 私信列表
 *
 */
public class SixinActivity extends Activity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
        LoadMoreListView.IClickloadMoreBtnCallBack, AdapterView.OnItemClickListener {
    Button btnshowLeft = null;
    Button btnshowRight = null;

    TextView tvMainTitle = null;
    ImageView ivMainImgTitle = null;

    //标题栏
    TextView tvmaincontent;
    ImageButton ib_accountmanagement_fanhui;

    LoadMoreListView lvsinxin_listview;

    SixinAdapter sixinAdapter;


    private WebInterfaceImpl webInterfaceImpl;

    RequestDataAsyncTask requestDataAsyncTask = null;

    PullToRefreshView pullToRefreshView = null;
    /**
     * Read from the "uid" intent extra; it is null if the extra is absent and is passed on to
     * every request as is.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; requesting one
        // after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sixin_activity);
        initWidget();
    }

    /**
     * 初始化控件
     */
    public void initWidget() {

        uid = getIntent().getStringExtra("uid");

        webInterfaceImpl = WebInterfaceImpl.getWebInterfaceImpl();

        lvsinxin_listview = (LoadMoreListView) this.findViewById(R.id.lvsixindata);
        lvsinxin_listview.setClickloadMoreBtnCallBack(this);
        lvsinxin_listview.setOnItemClickListener(this);

        pullToRefreshView = (PullToRefreshView) this.findViewById(R.id.main_pull_refresh_view);
        pullToRefreshView.setOnHeaderRefreshListener(this);

        // Built after the pull view and list are found, because the task takes both.
        requestDataAsyncTask = new RequestDataAsyncTask(this, pullToRefreshView, lvsinxin_listview);

        requestDataAsyncTask.setCallBackAsyncTaskLister(new RequestWebDataEvent());
        requestDataAsyncTask.setShowNoDataLayout(true);

        sixinAdapter = new SixinAdapter(this);

        tvMainTitle = (TextView) this.findViewById(R.id.tvMainTitle);
        btnshowLeft = (Button) this.findViewById(R.id.btnshowLeft);
        btnshowRight = (Button) this.findViewById(R.id.btnshowRight);

        ivMainImgTitle = (ImageView) this.findViewById(R.id.ivMainImgTitle);
        ivMainImgTitle.setVisibility(View.GONE);
        tvMainTitle.setVisibility(View.VISIBLE);
        btnshowRight.setVisibility(View.GONE);
        btnshowLeft.setBackgroundResource(R.xml.arrow_back_click);
        btnshowLeft.setOnClickListener(this);
        tvMainTitle.setText(getString(R.string.sixinvalue));

        lvsinxin_listview.setAdapter(sixinAdapter);

        // Called after the listener, task and adapter are set up, because it triggers
        // onHeaderRefresh, which uses sixinAdapter and requestDataAsyncTask.
        pullToRefreshView.headerRefreshing();


        BaseApplication application = BaseApplication.getInstance();
        application.addActivityInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnshowLeft:
                finish();
                break;
            default:
                break;
        }
    }

    public class RequestWebDataEvent implements RequestDataAsyncTask.ICallBackAsyncTaskLister {
        @Override
        public void onPreExecute(int index) {

        }

        @Override
        public List<Object> doInBackground(int index) {
            // The page index is sent as a decimal string, e.g. index 3 becomes "3".
            return webInterfaceImpl.wsGetPLList(uid, index + "");
        }

        @Override
        public void onPostExecute(List<Object> result, int index) {
            // A null or empty page leaves the adapter as it was.
            if (result != null && result.size() > 0) {
                sixinAdapter.setList(result, true);
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clearing first drops the earlier rows before the first page is loaded again.
        sixinAdapter.clear();
        requestDataAsyncTask.executeLoadData();
    }

    @Override
    public void loadMore() {
        // Unlike a header refresh, this does not clear the adapter, so rows already shown stay in
        // the list.
        requestDataAsyncTask.executeLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The count check keeps a tap on an empty list from reaching getItem.
        if (sixinAdapter.getCount() > 0) {
            SixinEntity sixinEntity = sixinAdapter.getItem(position);
            Intent intent = new Intent(this, PrivateNoteActivity.class);
            intent.putExtra("title", sixinEntity.getNickName());
            intent.putExtra("uid", sixinEntity.getUid());
            startActivity(intent);
        }
    }
}
