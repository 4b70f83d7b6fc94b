/*
 * Hosts the nearby-friends screen and swaps a map child (NearbyFirendMapActivity) or a list child
 * (NearbyFirendListActivity) into the central FrameLayout that getFrameLayout hands to
 * BaseActivityGroup. The static alNearbys list is filled by the children after a non-empty
 * response and is reused by both, so switching modes can skip a new request; onDestroy empties it.
 * Each tap on the mode bar flips isModelMap and calls startActivity. That call does nothing when
 * the requested child is already shown, and when it shows the map it broadcasts REFRESH_MAP_ACTION
 * so the map reloads.
 */
package net.dravator.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.dravator.zwh.activity.BaseActivityGroup;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;

public class NearbyFirendActivity extends BaseActivityGroup implements
		View.OnClickListener {
	/** 接收的数据集 */
	public static List<Object> alNearbys;
	/** 当前展示界面的标签 */
	private String modelFlag = "";
	/** 返回按钮 */
	private Button btnNearbyBack;
	/** 活动标题 */
	private TextView tvNearByTitle;
	/** 修改地图 显示 模式 */
	private RelativeLayout rlNearbyShowModelLayout;
	/** 中间FrameLayout */
	private FrameLayout nearByFriendFrameLayout;
	/** 显示模式文字说明 */
	private TextView tvChoiceShowLabel;
	/** 当前模式 */
	private boolean isModelMap = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_friend_activity);
		initWidget();
	}

	public void initWidget() {
		BaseApplication baseApplication = BaseApplication.getInstance();
		baseApplication.addActivityInstance(this);
		tvNearByTitle = (TextView) findViewById(R.id.tvNearByTitle);
		tvNearByTitle.setVisibility(View.VISIBLE);
		tvNearByTitle.setText(R.string.nearby_friend_title);
		btnNearbyBack = (Button) findViewById(R.id.btnNearbyBack);
		btnNearbyBack.setOnClickListener(this);
		btnNearbyBack.setBackgroundResource(net.dravator.share.R.xml.arrow_back_click);
		rlNearbyShowModelLayout = (RelativeLayout) findViewById(R.id.rlNearbyShowModelLayout);
		rlNearbyShowModelLayout.setOnClickListener(this);
		tvChoiceShowLabel = (TextView) findViewById(R.id.tvChoiceShowLabel);
		nearByFriendFrameLayout = (FrameLayout) findViewById(R.id.nearByFriendFrameLayout);
		// The same view is looked up again into a local, and this listener replaces the one set
		// above, so taps on the mode bar reach the toggle below rather than onClick.
		RelativeLayout rlNearbyShowModelLayout = (RelativeLayout) findViewById(R.id.rlNearbyShowModelLayout);
		rlNearbyShowModelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isModelMap is true while the map is shown: a tap then opens the list and flips
				// the flag, so successive taps alternate list, map, list.
				if(isModelMap){
					startActivity(NearbyFirendListActivity.class, "地图模式");
				}else{
					startActivity(NearbyFirendMapActivity.class, "列表模式");
				}
				isModelMap = !isModelMap;
			}
		});
		// The map is shown first; modelFlag is still empty here, so this switch always goes
		// through.
		startActivity(NearbyFirendMapActivity.class, "列表模式");
	}

	public void startActivity(Class<?> cla, String modelLabel) {
		String flag = cla.getSimpleName();
		// The child's simple class name is both the key passed to startNewActvity and the
		// remembered mode, so asking for the child already shown is ignored.
		if (!modelFlag.equals(flag)) {
			tvChoiceShowLabel.setText(modelLabel);
			Intent intent = new Intent(this, cla);
			startNewActvity(flag, intent);
			modelFlag = flag;
			// Only the map gets the refresh broadcast; its receiver answers by re-initialising the
			// map and starting a new marker load.
			if (modelFlag.equals(NearbyFirendMapActivity.class.getSimpleName())) {
				Intent RefreshIntent = new Intent();
				RefreshIntent.setAction(NearbyFirendMapActivity.REFRESH_MAP_ACTION);
				sendBroadcast(RefreshIntent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNearbyBack:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public FrameLayout getFrameLayout() {
		return nearByFriendFrameLayout;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the shared list empties it for the children too, so their next load queries the
		// server instead of reusing it.
		if (alNearbys != null) {
			alNearbys.clear();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes this host, and the event is still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
