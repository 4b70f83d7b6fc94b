/*
 * Screen that searches for users near the device by a typed name and lists each one with a head
 * image and a nickname. A search starts from the keyboard's search action or the search button,
 * and both go through doSearchUser. That method only starts the pull-to-refresh header; the
 * header-refresh listener clears the list and asks the RequestDataAsyncTask to load, and the task
 * calls back into RequestLoadDataAsyncTask. The background step sends the name with the current
 * latitude and longitude, and the post step fills the list and sets the no-result layout. Tapping
 * a row opens that user's home page.
 */
package net.dravator.bbs;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.adapter.NearbyUserScharchListAdapter;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.communits.NetWorkUtil;
import net.dravator.zwh.communits.NoDataUnits;
import net.dravator.zwh.communits.SoftKeyboardManager;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.entity.AttentionEntity;
import net.dravator.zwh.qqlogin.UserDetailEntity;
import net.dravator.zwh.ui.help.IntoUserHomeSkip;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.ui.help.RequestDataAsyncTask.ICallBackAsyncTaskLister;
import net.dravator.zwh.web.dao.WebInterfaceImpl;
import net.dravator.zwh.widget.PullToRefreshView;
import net.dravator.zwh.widget.PullToRefreshView.OnHeaderRefreshListener;

public class NearbyUserSearchActivity extends Activity implements OnClickListener, OnItemClickListener{
	private WebInterfaceImpl webInterfaceImpl;

	private BaseApplication application;
	private Button btnshowLeft = null;
	private Button btnshowRight = null;
	private TextView tvMainTitle = null;
	private ImageView ivMainImgTitle = null;
	private ListView lvnewsdata;
	private NearbyUserScharchListAdapter nearbyUserScharchListAdapter=null;
	private PullToRefreshView pullToRefreshView = null;
	private RequestDataAsyncTask requestDataAsyncTask;
	private EditText etSearchKey = null;
	private ImageButton ibtnsearchnews=null;
	private RelativeLayout rlnodatalayout = null;
	private TextView tvnodata = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_user_search_activity);
		initWidget();
	}
	
	
	public void initWidget(){
		webInterfaceImpl  = WebInterfaceImpl.getWebInterfaceImpl();
		rlnodatalayout = (RelativeLayout) findViewById(R.id.rlnodatalayout);
		tvnodata = (TextView) findViewById(R.id.tvNotDataTxt);
		etSearchKey = (EditText)findViewById(R.id.etSearchKey);
		
		// The keyboard's search action starts the search
		etSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Returning true only for the search action leaves every other editor action to
                // its default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                	doSearchUser();
                    handled = true;
                }
                return handled;
            }
        });
		
		ibtnsearchnews=(ImageButton)findViewById(R.id.ibtnsearchnews);
		ibtnsearchnews.setOnClickListener(this);
		lvnewsdata = (ListView) findViewById(R.id.lvnewsdata);
		// Each row binds HeadImg into the image view and NickName into the text view; the view-id
		// array and the field-name array are given in the same order.
		nearbyUserScharchListAdapter  = new NearbyUserScharchListAdapter(this, R.layout.search_user_item_layout, new int[]{R.id.ivSearchUserImg,R.id.tvSearchUserNike},AttentionEntity.class ,new String[]{"HeadImg","NickName"});
		lvnewsdata.setAdapter(nearbyUserScharchListAdapter);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullToRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Clearing first makes a new search replace the old results, since the post step
				// adds to the adapter with addAll rather than setting it.
				nearbyUserScharchListAdapter.clear();
				requestDataAsyncTask.executeLoadData();
			}
		});
		lvnewsdata.setOnItemClickListener(this);
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle.setVisibility(View.VISIBLE);
		btnshowRight.setVisibility(View.GONE);
		btnshowLeft.setBackgroundResource(net.dravator.share.R.xml.arrow_back_click);
		btnshowLeft.setOnClickListener(this);
		tvMainTitle.setText(getString(R.string.searchnearlist));
		
		
		// The refresh listener above reads this field only when a refresh fires, so the task must
		// exist before any refresh starts; nothing in initWidget starts one, so the first load
		// waits for a search.
		requestDataAsyncTask = new RequestDataAsyncTask(this,pullToRefreshView, lvnewsdata);
		requestDataAsyncTask.setCallBackAsyncTaskLister(new RequestLoadDataAsyncTask());
		
		
	
		application = BaseApplication.getInstance();
		application.addActivityInstance(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnshowLeft:
			NearbyUserSearchActivity.this.finish();
			break;
		case R.id.ibtnsearchnews:
			doSearchUser();
			break;
		default:
			break;
		}
	}
	
	public void doSearchUser(){
		// Without a connection there is no keyboard hiding and no search, only the network-error
		// toast.
		if(NetWorkUtil.netWorkConnection(NearbyUserSearchActivity.this)){
			SoftKeyboardManager.getStance().hidenSoftKeyboard(NearbyUserSearchActivity.this, etSearchKey.getWindowToken());
			// Blank text ends here silently; with text, starting the header refresh leads to the
			// clear-and-load in the refresh listener, so no load is called directly here.
			if(!TextUtils.isEmpty(etSearchKey.getText().toString())){
				pullToRefreshView.headerRefreshing();
			}
		}else {
			ToastView.showToast(R.string.network_error);
		}		
	}
	
	public class RequestLoadDataAsyncTask implements ICallBackAsyncTaskLister{

		@Override
		public void onPreExecute(int currentPage) {
			
		}

		@Override
		public List<Object> doInBackground(int currentPage) {
			 // Appending to a StringBuilder turns whatever the GPS helper returns into its string
			 // form for the request.
			 String lat = new StringBuilder().append(application.getGpsUtils().getLatitude()).toString();  
			 String lng = new StringBuilder().append(application.getGpsUtils().getLongitude()).toString();
			 // The name is read when the load runs, not when the search was requested, so the
			 // request uses the field's text at that moment.
			 String username =etSearchKey.getText().toString();
		     return	webInterfaceImpl.wsLocationUserInfo(username, lat, lng);
		}

		@Override
		public void onPostExecute(List<Object> listDatas,int currentPage) {
			// Null or empty results add nothing, leaving the cleared list empty.
			if(listDatas!=null&&listDatas.size()>0){
				nearbyUserScharchListAdapter.addAll(listDatas, true);
			}
			
				// Only the first page decides the no-data layout; a null list is counted as 0, so
				// the helper always gets a plain count along with the no-result message.
				if(currentPage==1){
					NoDataUnits.getDataUnits().initNoDataLayout(listDatas == null ? 0 : listDatas.size(), rlnodatalayout, tvnodata,	"没有搜索到好友");
				}
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The adapter item at the tapped position is cast to UserDetailEntity, and a null item
		// opens nothing.
		UserDetailEntity userDetailEntity = (UserDetailEntity)nearbyUserScharchListAdapter.getItem(arg2);
		if(userDetailEntity!=null){
			IntoUserHomeSkip.intoUserHome(userDetailEntity.getUid(), userDetailEntity.getNickName(), NearbyUserSearchActivity.this);
		}	
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and every key, back included, still goes on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			NearbyUserSearchActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
