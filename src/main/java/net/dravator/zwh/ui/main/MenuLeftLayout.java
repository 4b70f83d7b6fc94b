/*
 * Builds the left column menu from the left layout and fills its list with the user's columns,
 * which are loaded once on creation through RequestDataAsyncTask. A tap on a column, or a column
 * picked in the subscription screen, stores the column's title and id. Its attribute code then
 * goes through columnClickListener, which turns it into a MenuItem id for the change-view
 * listener. The subscribe button asks that listener for ITEM_ORDER_COLUMN, and doOrderColumn
 * handles what the subscription screen returns.
 */
package net.dravator.zwh.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.List;

import net.dravator.subscribe.ItemEntity;
import net.dravator.subscribe.SubscribeActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.adapter.MenuAdapter;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

/**
 * @ClassName: MenuLeftLayout
 * @Description: Menu菜单
 * 
 */
public class MenuLeftLayout implements AdapterView.OnItemClickListener, View.OnClickListener {
	private Context context;
	private View LeftMenuView;
	private RequestDataAsyncTask requestDataAsyncTask;
	private ListView lvalltypedata;
	private MenuAdapter menuAdapter;
	private ImageButton ibtndingyue;
	private MenuItem.onChangeViewListener onChangeViewListener;
	private String columnValue;
	private String columnId;

	public MenuLeftLayout(Context context) {
		this.context = context;
		findViewById();
	}

	public void findViewById() {
		LeftMenuView = LayoutInflater.from(context).inflate(R.layout.left, null);
		lvalltypedata = (ListView) LeftMenuView.findViewById(R.id.lvalltypedata);
		ibtndingyue = (ImageButton) LeftMenuView.findViewById(R.id.ibtndingyue);
		ibtndingyue.setOnClickListener(this);
		lvalltypedata.setOnItemClickListener(this);
		menuAdapter = new MenuAdapter(context);
		lvalltypedata.setAdapter(menuAdapter);
		// No refresh view or list is passed, since the menu has neither; the callback supplies the
		// web call and fills menuAdapter.
		requestDataAsyncTask = new RequestDataAsyncTask(context, null, null);
		requestDataAsyncTask.setCallBackAsyncTaskLister(new AsyTaskListener());
		requestDataAsyncTask.executeLoadData();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is used directly as the adapter index, because this list has no header row. The
		// title and id are stored before the listener is told, so it can read them through
		// getColumnValue and getColumnId.
		ItemEntity itemEntity = (ItemEntity) menuAdapter.getAlObjects().get(arg2);
		columnValue = itemEntity.getTitle();
		columnId = itemEntity.getId();
		// 102001 图文新闻 102002 新闻列表 102003 图片列表 102004 专题列表
		String attribute = itemEntity.getAttribute();
		columnClickListener(attribute);
	}

	/**
	 * Four attribute codes each map to one MenuItem id. Any other code, or a missing listener,
	 * does nothing, and a null attribute throws NullPointerException from equals.
	 */
	public void columnClickListener(
			String attribute) {

		if (onChangeViewListener != null) {
			if (attribute.equals("102004")) {
				onChangeViewListener.onChangeView(MenuItem.ITEM_SUBJECT_LIST);
			} else if (attribute.equals("102003")) {
				onChangeViewListener.onChangeView(MenuItem.ITEM_PRICTURE_LIST);
			} else if (attribute.equals("102001")) {
				onChangeViewListener.onChangeView(MenuItem.ITEM_TOP_NEWS);
			} else if (attribute.equals("102002")) {
				onChangeViewListener.onChangeView(MenuItem.ITEM_NEWS_LIST);
			}
		}
	}

	/**
	 * 
	 * @Description: 打开订制页面
	 * @return void
	 * 
	 */
	public void startOrderColumnActivity() {
		((Activity) context).startActivityForResult(new Intent(context, SubscribeActivity.class), 333);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtndingyue:
			if (onChangeViewListener != null)
				onChangeViewListener.onChangeView(MenuItem.ITEM_ORDER_COLUMN);
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * @Description: 订制操作后返回数据
	 * @param @param requestCode
	 * @param @param resultCode
	 * @param @param data
	 * @return void
	 * 
	 */
	public void doOrderColumn(int requestCode, int resultCode, Intent data) {
		// Only results of request 333, the code that startOrderColumnActivity uses, are handled.
		// Result 444 selects a column the same way a menu tap does. Result 555 reloads the menu,
		// but only when the oper extra is non-empty, and it clears the adapter first so the new
		// list replaces the old one.
		if (requestCode == 333 && resultCode == 444) {
			columnValue = data.getStringExtra("checkValues");
			columnId = data.getStringExtra("id");
			String attribute = data.getStringExtra("attribute");
			columnClickListener(attribute);
		} else if (requestCode == 333 && resultCode == 555) {
			String oper = data.getStringExtra("oper");
			if (!TextUtils.isEmpty(oper)) {
				menuAdapter.clear();
				requestDataAsyncTask.executeLoadData();
			}
		}
	}

	public View getView() {
		return LeftMenuView;
	}

	public void visiable() {
		LeftMenuView.setVisibility(View.VISIBLE);
	}

	public void gone() {
		LeftMenuView.setVisibility(View.GONE);
	}

	public class AsyTaskListener implements RequestDataAsyncTask.ICallBackAsyncTaskLister {

		@Override
		public void onPreExecute(int currentPage) {
		}

		@Override
		public List<Object> doInBackground(int currentPage) {
			// currentPage is ignored, because the whole column list comes in one call.
			return WebInterfaceImpl.getWebInterfaceImpl().wsTypeUserRssList();
		}

		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {
			// A null or empty result leaves the adapter unchanged, so a failed reload after the
			// clear in doOrderColumn leaves the menu empty.
			if (listDatas != null && listDatas.size() > 0) {
				menuAdapter.setList(listDatas, true);
			}
		}

	}

	public void setChangeViewListener(MenuItem.onChangeViewListener changeViewListener) {
		this.onChangeViewListener = changeViewListener;
	}

	public String getColumnValue() {
		return columnValue;
	}

	public String getColumnId() {
		return columnId;
	}

}
