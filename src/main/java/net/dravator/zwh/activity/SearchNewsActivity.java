/*
 * Shows a news search screen: the user enters a key and starts a search from the keyboard's search
 * action or the search button, and both routes go through doSearNews. doSearNews only starts the
 * pull view's header refresh. That refresh clears the adapter and asks RequestDataAsyncTask to
 * load. The task calls back into RequestLoadDataAsyncTask, which sends the current key and a page
 * index to the web interface and hands non-empty results to the adapter. Tapping a result opens
 * the news content page.
 */
package net.dravator.zwh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.adapter.NewsIndexAdapter;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.communits.NetWorkUtil;
import net.dravator.zwh.communits.SoftKeyboardManager;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.entity.NewsListEntity;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.PullToRefreshView;

import org.apache.http.message.BasicNameValuePair;

/**
 * 查询新闻
 *
 */
public class SearchNewsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    Button btnshowLeft = null;
    Button btnshowRight = null;

    TextView tvMainTitle = null;
    ImageView ivMainImgTitle = null;

    //标题栏
    TextView tvmaincontent;
    ImageButton ib_accountmanagement_fanhui;

    private RequestDataAsyncTask requestDataAsyncTask;

    ListView lvnewsdata;

    public static SearchNewsActivity activity;

    NewsIndexAdapter newsIndexAdapter = null;

    PullToRefreshView pullToRefreshView = null;

    /**
     * Request parameters, reused across loads and rebuilt from scratch by doInBackground on every
     * call.
     */
    ArrayList<BasicNameValuePair> pairs = null;

    EditText etSearchKey = null;

    ImageButton ibtnsearchnews = null;

    RelativeLayout rlnodatalayout = null;

    TextView tvnodata = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchnews_activity);
        initWidget();
    }

    /**
     * 初始化控件
     */
    public void initWidget() {
        rlnodatalayout = (RelativeLayout) this.findViewById(R.id.rlnodatalayout);
        tvnodata = (TextView) this.findViewById(R.id.tvNotDataTxt);
        etSearchKey = (EditText) this.findViewById(R.id.etSearchKey);
        // Returns true only for the search action, so any other editor action is left to the
        // default handling.
        etSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearNews();
                    flag = true;
                }
                return flag;
            }
        });
        ibtnsearchnews = (ImageButton) this.findViewById(R.id.ibtnsearchnews);
        ibtnsearchnews.setOnClickListener(this);
        newsIndexAdapter = new NewsIndexAdapter(SearchNewsActivity.this);
        lvnewsdata = (ListView) this.findViewById(R.id.lvnewsdata);
        pullToRefreshView = (PullToRefreshView) this.findViewById(R.id.main_pull_refresh_view);
        // A header refresh is how every new search starts; clearing the adapter first keeps rows
        // for an earlier key out of the new results.
        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                newsIndexAdapter.clear();
                requestDataAsyncTask.executeLoadData();
            }
        });
        lvnewsdata.setOnItemClickListener(this);
        lvnewsdata.setAdapter(newsIndexAdapter);
        tvMainTitle = (TextView) this.findViewById(R.id.tvMainTitle);
        btnshowLeft = (Button) this.findViewById(R.id.btnshowLeft);
        btnshowRight = (Button) this.findViewById(R.id.btnshowRight);

        ivMainImgTitle = (ImageView) this.findViewById(R.id.ivMainImgTitle);
        ivMainImgTitle.setVisibility(View.GONE);
        tvMainTitle.setVisibility(View.VISIBLE);
        btnshowRight.setVisibility(View.GONE);
        btnshowLeft.setBackgroundResource(R.xml.arrow_back_click);
        btnshowLeft.setOnClickListener(this);
        tvMainTitle.setText(getString(R.string.searchnewsvalues));
        // Built after pullToRefreshView and lvnewsdata are looked up, because the task takes both;
        // it is then given the callback and the text shown when a search finds nothing.
        requestDataAsyncTask = new RequestDataAsyncTask(this, pullToRefreshView, lvnewsdata);
        requestDataAsyncTask.setCallBackAsyncTaskLister(new RequestLoadDataAsyncTask());
        requestDataAsyncTask.setShowNoDataLayout(true);
        requestDataAsyncTask.setNotDataMsg("抱歉，没有搜索到结果");

        // Registers this screen in the application's list of activity instances.
        BaseApplication application = BaseApplication.getInstance();
        application.addActivityInstance(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnshowLeft:
                finish();
                break;
            case R.id.ibtnsearchnews:
                doSearNews();
                break;
            default:
                break;
        }
    }

    /**
     * 查詢啊新闻列表
     */
    public void doSearNews() {
        // Without a connection only a toast is shown: the keyboard stays open and no request is
        // made.
        if (NetWorkUtil.netWorkConnection(this)) {
            SoftKeyboardManager.getStance().hidenSoftKeyboard(SearchNewsActivity.this, etSearchKey.getWindowToken());
            // With an empty key the keyboard is hidden but no refresh starts, so the list keeps
            // whatever it showed before.
            if (!TextUtils.isEmpty(etSearchKey.getText().toString())) {
                pullToRefreshView.headerRefreshing();
            }
        } else {
            ToastView.showToast(R.string.network_error);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem may return null here, so the null check keeps a tap on a missing entry from
        // opening the content page.
        NewsListEntity newsListEntity = newsIndexAdapter.getItem(position);
        if (newsListEntity != null) {
            NewsContentActivity.skipToNewsContentPage(false, newsListEntity.getTypeid(), getString(R.string.searchnewsvalues), newsListEntity.getId(), newsListEntity.getTitle(), newsListEntity.getComment(), newsListEntity.getImgUrl(), this);
        }
    }

    /**
     * Back finishes the screen and then still passes the key to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public class RequestLoadDataAsyncTask implements RequestDataAsyncTask.ICallBackAsyncTaskLister {
        @Override
        public void onPreExecute(int index) {

        }

        /**
         * The key is read from the edit text when the load runs, not when the search was tapped,
         * so edits made in between are what gets sent.
         */
        @Override
        public List<Object> doInBackground(int index) {
            if (pairs == null) {
                pairs = new ArrayList<BasicNameValuePair>();
            } else {
                pairs.clear();
            }
            pairs.add(new BasicNameValuePair("searchKey", etSearchKey.getText().toString()));
            // The page index goes out as a decimal string, e.g. index 2 becomes currPage "2".
            pairs.add(new BasicNameValuePair("currPage", index + ""));
            return WebInterfaceImpl.getWebInterfaceImpl().wsNewsSearchList(pairs);
        }

        @Override
        public void onPostExecute(List<Object> result, int index) {
            // A null or empty result leaves the adapter untouched; the empty-result message is
            // left to the request task.
            if (result != null && result.size() > 0) {
                newsIndexAdapter.setList(result, true);
            }
        }
    }
}
