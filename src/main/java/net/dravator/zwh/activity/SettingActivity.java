/*
 * Settings screen whose rows and title button all route through onClick. From there it opens other
 * screens, toggles push, clears the image cache, checks for updates, and shows or hides an in-page
 * navigation overlay. Push state lives in the "push" preferences under "pushstatus" as "1" or "0".
 * Tapping the push box runs BeginOrCloseAsyEvent, which reports the change to the server. Only
 * when the server agrees is the stored value updated and ZwhMessageGetService started or stopped;
 * the box is then redrawn from the stored value. The picture-mode box is saved through
 * SharedPreferencesDao whenever it changes. The back key and the left button both close the
 * overlay first when it is visible.
 */
package net.dravator.zwh.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dravator.apk.update.UpdateApkVerUtil;
import net.dravator.navigation.NavigationView;
import net.dravator.share.module.AccountManagementActivity;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.communits.AnimationUtil;
import net.dravator.zwh.communits.NetWorkUtil;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.file.SharedPreferencesDao;
import net.dravator.zwh.push.ParamEntity;
import net.dravator.zwh.push.PushOrUpdateUrlUnits;
import net.dravator.zwh.push.ZwhMessageGetService;
import net.dravator.zwh.web.HttpRequestHelper;

/**
 * 设置;
 *
 */
public class SettingActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	Button btnshowLeft = null;
	Button btnshowRight = null;

	TextView tvMainTitle = null;
	ImageView ivMainImgTitle = null;

	TextView tvaccountmanage = null;

	RelativeLayout rlpushlayout = null;
	RelativeLayout rlnopicby2g = null;

	CheckBox cbpushstatu = null;

	TextView tvsetshare = null;
	TextView tvclearcache = null;

	CheckBox cbcheckpicmodel = null;

	TextView tvxinsouyindao = null;
	TextView tvyjfk = null;
	TextView tvrecommapk = null;
	TextView tvabout = null;
	TextView tvCheckUpdate;

	/**
	 * 实例化推道接口
	 */
	ParamEntity paramEntity;

	/**
	 * Private "push" preferences; "pushstatus" equal to "1" means push is on, and a missing value
	 * reads as "0".
	 */
	SharedPreferences sharedPreferences;
	private UpdateApkVerUtil updateApkVerUtil;

	private NavigationView rlNavigationLayout;

	/**
	 * Kept so a confirm tap while a clear is still running does not start a second one.
	 */
	private ClearAllDiskCacheTask clearAllDiskCacheTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		initWidget();
	}

	/**
	 * 初始化控件
	 */
	public void initWidget() {
		paramEntity = ParamEntity.getInstent(this);

		tvaccountmanage = (TextView) this.findViewById(R.id.tvaccountmanage);
		tvaccountmanage.setOnClickListener(this);

		tvMainTitle = (TextView) this.findViewById(R.id.tvMainTitle);
		btnshowLeft = (Button) this.findViewById(R.id.btnshowLeft);
		btnshowRight = (Button) this.findViewById(R.id.btnshowRight);

		ivMainImgTitle = (ImageView) this.findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle.setVisibility(View.VISIBLE);
		btnshowRight.setVisibility(View.GONE);
		btnshowLeft.setBackgroundResource(R.xml.arrow_back_click);
		btnshowLeft.setOnClickListener(this);
		tvMainTitle.setText(getString(R.string.settingvalue));

		rlpushlayout = (RelativeLayout) this.findViewById(R.id.rlpushlayout);
		cbpushstatu = (CheckBox) this.findViewById(R.id.cbpushstatu);
		rlpushlayout.setOnClickListener(this);
		cbpushstatu.setOnClickListener(this);

		tvsetshare = (TextView) this.findViewById(R.id.tvsetshare);
		tvclearcache = (TextView) this.findViewById(R.id.tvclearcache);
		rlnopicby2g = (RelativeLayout) this.findViewById(R.id.rlnopicby2g);
		cbcheckpicmodel = (CheckBox) this.findViewById(R.id.cbcheckpicmodel);
		// Both checked-change and click listeners are set on this box; onClick has no case for it,
		// so only onCheckedChanged stores the choice.
		cbcheckpicmodel.setOnCheckedChangeListener(this);
		tvsetshare.setOnClickListener(this);
		tvclearcache.setOnClickListener(this);
		rlnopicby2g.setOnClickListener(this);
		cbcheckpicmodel.setOnClickListener(this);


		tvxinsouyindao = (TextView) this.findViewById(R.id.tvxinsouyindao);
		tvyjfk = (TextView) this.findViewById(R.id.tvyjfk);
		tvrecommapk = (TextView) this.findViewById(R.id.tvrecommapk);
		tvabout = (TextView) this.findViewById(R.id.tvabout);

		tvxinsouyindao.setOnClickListener(this);
		tvyjfk.setOnClickListener(this);
		tvrecommapk.setOnClickListener(this);
		tvabout.setOnClickListener(this);

		tvCheckUpdate = (TextView) this.findViewById(R.id.tvCheckUpdate);
		tvCheckUpdate.setOnClickListener(this);

		sharedPreferences = getSharedPreferences("push", Context.MODE_PRIVATE);

		// Only a stored "1" ticks the box; a missing or any other value leaves it unticked.
		String status = sharedPreferences.getString("pushstatus", "0");

		if ("1".equals(status)) {
			cbpushstatu.setChecked(true);
		}

		updateApkVerUtil = UpdateApkVerUtil.getInStance(this);

		BaseApplication application = BaseApplication.getInstance();
		application.addActivityInstance(this);

		rlNavigationLayout = (NavigationView) findViewById(R.id.rlNavigationLayout);


		// The listener is already attached, so if this changes the box's state, onCheckedChanged
		// runs and writes the same stored value back.
		cbcheckpicmodel.setChecked(SharedPreferencesDao.getGNetWorkState(this));
	}

	/**
	 * True between onResume and onPause; ClearAllDiskCacheTask reads it to decide whether to show
	 * its result.
	 */
	private boolean resume;

	@Override
	protected void onResume() {
		super.onResume();
		resume = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		resume = false;
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnshowLeft:
				// While the overlay is visible, the left button only hides it with the out
				// animation and resets it with setCurrent; otherwise it closes the screen.
				if (rlNavigationLayout.getVisibility() == View.VISIBLE) {
					rlNavigationLayout.setAnimation(AnimationUtil.outAnimation());
					rlNavigationLayout.setVisibility(View.GONE);
					rlNavigationLayout.setCurrent();
				} else {
					finish();
				}
				break;
			case R.id.tvaccountmanage:
				Intent accountManage = new Intent(this, UserAccountActivity.class);
				startActivity(accountManage);
				break;
			case R.id.cbpushstatu:
				// The action comes from the stored status, not from the box: a stored "0" asks to
				// turn push on, and anything else asks to turn it off.
				String status = sharedPreferences.getString("pushstatus", "0");
				if ("0".equals(status)) {
					new BeginOrCloseAsyEvent().execute("on", "1");
				} else {
					new BeginOrCloseAsyEvent().execute("off", "1");
				}

				break;
			case R.id.tvsetshare:
				Intent intentSharest = new Intent(this, AccountManagementActivity.class);
				startActivity(intentSharest);
				break;
			case R.id.tvclearcache:
				clearCache();
				break;
			case R.id.tvCheckUpdate:
				updateApkVerUtil.clickUpdateVerCheck();
				break;
			case R.id.tvxinsouyindao:
				rlNavigationLayout.setAnimation(AnimationUtil.inAnimation());
				rlNavigationLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.tvyjfk:
				Intent intentYijian = new Intent(this, YijianActivity.class);
				startActivity(intentYijian);
				break;
			case R.id.tvrecommapk:
				Intent intentApkrecomm = new Intent(this, ApkRecommActivity.class);
				startActivity(intentApkrecomm);
				break;
			case R.id.tvabout:
				// The about page is opened only with a connection; otherwise a network error toast
				// is shown.
				if (NetWorkUtil.netWorkConnection(this)) {
					AboutActivity.skipToNewsContentPage("http://m.portal.example:8088/About.aspx", this);
				} else {
					ToastView.showToast(R.string.network_error);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true here keeps the default back handling from also running, so the first
			// back press only closes the overlay.
			if (rlNavigationLayout.getVisibility() == View.VISIBLE) {
				rlNavigationLayout.setAnimation(AnimationUtil.outAnimation());
				rlNavigationLayout.setVisibility(View.GONE);
				rlNavigationLayout.setCurrent();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 开启或者关闭推道服务
	 */
	class BeginOrCloseAsyEvent extends AsyncTask<String, Integer, String> {

		/**
		 * Holds the requested action ("on" or "off") from doInBackground so onPostExecute knows
		 * which way to switch the service.
		 */
		String satatus = "";
		String position = "";

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			satatus = params[0];
			String result =  "";
			// Any exception gives an empty result, so the stored status and the service stay as
			// they were and onPostExecute sets the box back.
			try {
				// The action is stored on the shared paramEntity before getLastUrl builds the URL
				// from it.
				paramEntity.setPush(params[0]);
				String LastUrl = PushOrUpdateUrlUnits.getLastUrl("http://m.portal.example:8088/api_push_state.ashx", paramEntity);
				result = HttpRequestHelper.getInstance().getSubmitResult(LastUrl);
			} catch (Exception e) {
				e.printStackTrace();
				result = "";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (!TextUtils.isEmpty(result)) {
				// The reply is matched after lowercasing and removing spaces, so " Success "
				// counts as "success". Any other reply leaves status and service as they were.
				if ("success".equals(result.toLowerCase().replaceAll(" ", "").trim())) {
					if ("on".equals(satatus)) {
						startService(new Intent(SettingActivity.this, ZwhMessageGetService.class));
						System.out.println("开启服务");
						sharedPreferences.edit().putString("pushstatus", "1").commit();
					} else if ("off".equals(satatus)) {
						sharedPreferences.edit().putString("pushstatus", "0").commit();
						stopService(new Intent(SettingActivity.this, ZwhMessageGetService.class));
						System.out.println("关闭服务");
					}
				}
			}
			// The box shows the stored status, so a failed request unticks what the tap ticked.
			cbpushstatu.setChecked("1".equals(sharedPreferences.getString("pushstatus", "0")));
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.cbcheckpicmodel:
				// Saves on every change, including one made by the setChecked call in initWidget.
				SharedPreferencesDao.saveNetWorkStatus(this, isChecked);
				break;
		}

	}

	/**
	 * 清理缓存
	 */
	public void clearCache() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("清理缓存");
		alertDialogBuilder.setMessage("您确定要清理缓存吗?");
		alertDialogBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A new task starts only when none exists or the last one has finished; a
						// confirm while a clear is running does nothing.
						if (clearAllDiskCacheTask == null || clearAllDiskCacheTask.getStatus() == AsyncTask.Status.FINISHED) {
							clearAllDiskCacheTask = new ClearAllDiskCacheTask();
							clearAllDiskCacheTask.execute();
						}
					}
				});
		alertDialogBuilder.setNegativeButton("取消", null);
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	public class ClearAllDiskCacheTask extends AsyncTask<String, String, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			// The boolean from clearAllDiskCache becomes the result that onPostExecute reports.
			return BaseApplication.imageLoaderUtils.clearAllDiskCache();
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			// If the screen has been paused, the outcome is dropped without a toast.
			if (resume) {
				if (aBoolean) {
					ToastView.showToast("清除缓存成功");
				} else {
					ToastView.showToast("清除缓存失败");
				}
			}
		}
	}

}
