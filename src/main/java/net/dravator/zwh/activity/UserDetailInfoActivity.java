/*
 * Shows one user's profile, loaded by the "uid" intent extra, and lets that user edit it when the
 * id matches the logged-in user. Three RequestDataAsyncTask instances split the work: one loads
 * the profile through this activity's own callbacks, one submits text edits through
 * EditUserDetailEvent, and one uploads a new avatar through UpLoadUserHeadImgEvent. The right
 * title button turns the read-only view into edit mode and, on the next tap, submits. Only a
 * successful edit returns the view to read-only. Avatar changes go through GetSysMedia's picker, a
 * cut step, then a base64 upload.
 */
package net.dravator.zwh.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.communits.BitMap2Base64Units;
import net.dravator.zwh.communits.NetWorkUtil;
import net.dravator.zwh.dialog.ProgressDialogShowUtil;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.file.SharedPreferencesDao;
import net.dravator.zwh.media.GetSysMedia;
import net.dravator.zwh.qqlogin.UserDetailEntity;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

import org.apache.http.message.BasicNameValuePair;

/**
 * 用户详细信息界面
 */
public class UserDetailInfoActivity extends Activity implements View.OnClickListener, RequestDataAsyncTask.ICallBackAsyncTaskLister,
      RadioGroup.OnCheckedChangeListener
 {

	private Button btnshowLeft = null; // 左边按钮
	private Button btnshowRight = null;// 右边按钮
	private TextView tvMainTitle = null;// 中间文本
	private ImageView ivMainImgTitle = null; // 标题栏背景
	private BaseApplication application;
	
	RequestDataAsyncTask requestDataAsyncTask = null;
	ArrayList<BasicNameValuePair> pairs = null;
	EditText tvUserName, tvAddress, tvOther, tvQingGanStatus, tvUserNike, tvUserSex;
	TextView tvBirthday = null;
	ImageView ivUserinfoPic = null;
	private String uid;
	private String imgUrl;
	private Calendar c = null;

	/**
	 * False while fields are read-only; getMyOperView uses it to decide whether a tap opens
	 * editing or submits, and editUserinfoSuccess resets it.
	 */
	private boolean isEditEable = false;
	private GetSysMedia getSysMedia = null;
	private RadioGroup radioGroupsex = null;
	private RadioButton radioMale, radioFemale;
	/**
	 * Sex code sent with edits: 1 for "男", 0 otherwise; initDate and onCheckedChanged keep it in
	 * step with the radio group.
	 */
	private int sex;
	/**
	 * Avatar upload task; its listener is replaced with a fresh UpLoadUserHeadImgEvent for each
	 * cropped bitmap before it runs.
	 */
	private RequestDataAsyncTask dataAsyncTask = null;
	private RequestDataAsyncTask editRequestDataAsyncTask = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.user_detail_activity);
	    initWidget();
	    getSysMedia = new GetSysMedia(this);
	    requestDataAsyncTask = new RequestDataAsyncTask(this);
	    requestDataAsyncTask.setCallBackAsyncTaskLister(this);
	    // Starts the profile load at once; results arrive in this activity's onPostExecute.
	    requestDataAsyncTask.executeLoadData();

	    dataAsyncTask = new RequestDataAsyncTask(this);
	    editRequestDataAsyncTask = new RequestDataAsyncTask(this);
	    editRequestDataAsyncTask.setCallBackAsyncTaskLister(new EditUserDetailEvent());
    }

	/**
	 * 初始控件
	 */
	public void initWidget()
	{
		// The intent must carry "uid", because the id check at the end of this method calls equals
		// on it.
		uid = getIntent().getStringExtra("uid");
		ivUserinfoPic = (ImageView)findViewById(R.id.ivUserinfoPic);
		// The avatar starts disabled, so tapping it opens the picker only after edit mode enables
		// it.
		ivUserinfoPic.setEnabled(false);
		ivUserinfoPic.setOnClickListener(this);
		ivMainImgTitle = (ImageView)findViewById(R.id.ivMainImgTitle);
		ivMainImgTitle.setVisibility(View.GONE);
		tvMainTitle = (TextView)findViewById(R.id.tvMainTitle);
		tvMainTitle.setVisibility(View.VISIBLE);
		tvMainTitle.setText(R.string.user_info_title);
		btnshowLeft = (Button)findViewById(R.id.btnshowLeft);
		btnshowLeft.setOnClickListener(this);
		btnshowLeft.setBackgroundResource(R.xml.arrow_back_click);
		btnshowRight = (Button)findViewById(R.id.btnshowRight);
		btnshowRight.setBackgroundResource(R.xml.baoliao_click);
		btnshowRight.setOnClickListener(this);
		btnshowRight.setVisibility(View.VISIBLE);
		btnshowRight.setBackgroundResource(R.xml.edit_click);
		application = BaseApplication.getInstance();
		application.addActivityInstance(this);

		tvUserNike = (EditText)findViewById(R.id.tvUserNike);
		tvUserName = (EditText)findViewById(R.id.tvUserName);
		tvAddress = (EditText)findViewById(R.id.tvAddress);
		tvBirthday = (TextView)findViewById(R.id.tvBirthday);
		tvBirthday.setOnClickListener(this);
		tvOther = (EditText)findViewById(R.id.tvOther);
		radioGroupsex = (RadioGroup)findViewById(R.id.radioGroupsex);
		tvUserSex = (EditText)findViewById(R.id.tvUserSex);
		radioGroupsex.setOnCheckedChangeListener(this);
		tvQingGanStatus = (EditText)findViewById(R.id.tvQingGanStatus);
		radioMale = (RadioButton)findViewById(R.id.radioMale);
		radioFemale = (RadioButton)findViewById(R.id.radioFemale);
		// Only the logged-in user's own profile keeps the edit button; for anyone else the screen
		// stays read-only.
		if(!uid.equals(application.getCurrentuserid())){
			btnshowRight.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.btnshowLeft: // 返回
				finish();
				break;
			case R.id.btnshowRight:// 修改
				getMyOperView();
				break;
			case R.id.ivUserinfoPic:
				getSysMedia.showDialog();
				break;
			case R.id.tvBirthday:
				// Id 0 reaches onCreateDialog, which builds the birthday picker without checking
				// the id; the activity creates a managed dialog once per id and reuses it
				// afterwards.
				showDialog(0);
				break;
		}
	}

	@Override
	public void onPreExecute(int currentPage)
	{

	}

	@Override
	public List<Object> doInBackground(int currentPage)
	{

		// The pair list is reused across loads and cleared, so each request carries exactly one
		// "id" pair.
		if (pairs == null) {
			pairs = new ArrayList<BasicNameValuePair>();
		}
		else {
			pairs.clear();
		}
		pairs.add(new BasicNameValuePair("id", uid));
		return WebInterfaceImpl.getWebInterfaceImpl().wsRadUserLogin(pairs);
	}

	@Override
	public void onPostExecute(List<Object> listDatas, int currentPage)
	{

		// Only the first element is used, cast to UserDetailEntity; an empty or null list leaves
		// the fields unchanged.
		if (listDatas != null && listDatas.size() > 0) {
			UserDetailEntity userDetailEntity = (UserDetailEntity)listDatas.get(0);
			if (userDetailEntity != null) {
				initDate(userDetailEntity);
			}
		}
	}

	/**
	 * 初始换化数据
	 * @param detailEntity
	 */
	public void initDate(UserDetailEntity detailEntity)
	{

		tvUserNike.setText(detailEntity.getNickName());
		tvUserName.setText(detailEntity.getName());
		tvAddress.setText(detailEntity.getAddress());
		tvBirthday.setText(detailEntity.getBirthday());
		tvQingGanStatus.setText(detailEntity.getAffectiveStatus());
		tvOther.setText(detailEntity.getLookingFor());
		imgUrl = detailEntity.getHeadImg();
		// Without a head image URL the view keeps its current image, and imgUrl stays empty, so a
		// later upload skips cache clearing.
		if (!TextUtils.isEmpty(imgUrl)) {
			BaseApplication.imageLoaderUtils.display(imgUrl, ivUserinfoPic, R.drawable.comment_pic);
		}
		String sexTxt = detailEntity.getSex();
		tvUserSex.setText(sexTxt);
		// Any value other than "男", including null, maps to sex 0 and the female button; when the
		// check changes, onCheckedChanged fires and rewrites tvUserSex to "男" or "女".
		if ("男".equals(sexTxt)) {
			sex = 1;
			radioMale.setChecked(true);
		}else{
			sex = 0;
			radioFemale.setChecked(true);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// The picker opens on today's date, not on the birthday already shown.
		c = Calendar.getInstance();
		Dialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth)
			{
				// DatePicker months are zero-based, hence month + 1; there is no zero padding, so
				// month 2 and day 5 give text ending "-3-5".
				tvBirthday.setText(new StringBuilder().append(year).append("-").append((month + 1)).append("-")
					.append(dayOfMonth).toString());
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		return dialog;
	}

	public void getMyOperView()
	{
		// Without a connection neither step runs, so the view stays in its current mode.
		if(NetWorkUtil.netWorkConnection(this)){
			if (!isEditEable) {
				ivUserinfoPic.setEnabled(true);
				tvUserName.setEnabled(true);
				tvAddress.setEnabled(true);
				tvBirthday.setEnabled(true);
				tvOther.setEnabled(true);
				tvQingGanStatus.setEnabled(true);
				tvUserSex.setVisibility(View.GONE);
				radioGroupsex.setVisibility(View.VISIBLE);
				isEditEable = true;
				btnshowRight.setBackgroundResource(R.xml.finish_click);
			}
			else {
				// A second tap in edit mode submits; the fields stay editable until
				// EditUserDetailEvent reports success, so a failed edit can be retried.
				editRequestDataAsyncTask.executeLoadData();
			}
		}else{
			ToastView.showToast(R.string.network_error);
		}
	}

	/**
	 * 修改成功
	 */
	public void editUserinfoSuccess()
	{
		tvUserName.setEnabled(false);
		tvBirthday.setEnabled(false);
		tvAddress.setEnabled(false);
		tvOther.setEnabled(false);
		tvUserNike.setEnabled(false);
		ivUserinfoPic.setEnabled(false);
		tvQingGanStatus.setEnabled(false);
		tvUserSex.setVisibility(View.VISIBLE);
		radioGroupsex.setVisibility(View.GONE);
		isEditEable = false;
		btnshowRight.setBackgroundResource(R.xml.edit_click);
	}

	/**
	 * 用户修改信息
	 */
	public class EditUserDetailEvent implements RequestDataAsyncTask.ICallBackAsyncTaskLister {
		/**
		 * Set from the web call in doInBackground; onPostExecute branches on it to choose the
		 * toast and whether to leave edit mode.
		 */
		boolean result;
		@Override
		public void onPreExecute(int currentPage)
		{
			ProgressDialogShowUtil.getStance().showDialog("请稍等,正在修改用户资料...", UserDetailInfoActivity.this);
		}

		@Override
		public List<Object> doInBackground(int currentPage)
		{
			String Name = tvUserName.getText()+"";
			String Address = tvAddress.getText()+"";
			String BirthDay = tvBirthday.getText()+"";
			String FeelStatus = tvQingGanStatus.getText()+"";
			String Friends = tvOther.getText()+"";
			
			// Sex goes as the string "1" or "0", and the nickname field is not sent.
			result = WebInterfaceImpl.getWebInterfaceImpl().wsEditUserInfo(uid,Name,Address,BirthDay,sex+"",FeelStatus,Friends);
			return null;
		}

		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage)
		{
			ProgressDialogShowUtil.getStance().dismissDialog();
			if (result) {
				ToastView.showToast("修改成功");
				editUserinfoSuccess();
			}else{
				ToastView.showToast("修改失败");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 裁剪后的头像结果
		if (requestCode == 1000821) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap getbitmap = (Bitmap)bundle.getParcelable("data");
					if (getbitmap != null) {
						dataAsyncTask.setCallBackAsyncTaskLister(new UpLoadUserHeadImgEvent(getbitmap));
						dataAsyncTask.executeLoadData();
					}
				}
			}
		}
		else {
			// Other codes go to GetSysMedia, which turns the pick result into a file path; a
			// non-empty path goes on to the cut step as a file Uri.
			String filePath = getSysMedia.onActivityResult(requestCode, resultCode, data);
			if (!TextUtils.isEmpty(filePath)) {
				getSysMedia.startPicCut(this, Uri.fromFile(new File(filePath)));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public class UpLoadUserHeadImgEvent implements RequestDataAsyncTask.ICallBackAsyncTaskLister {
		Bitmap bitmap = null;

		public UpLoadUserHeadImgEvent(Bitmap bmp)
		{
			bitmap = bmp;
		}

		@Override
		public void onPreExecute(int currentPage)
		{
			ProgressDialogShowUtil.getStance().showDialog("请稍后,正在上传头像中...", UserDetailInfoActivity.this);
		}

		@Override
		public List<Object> doInBackground(int currentPage)
		{

			// The image is stored under the logged-in user's id rather than uid; the two match
			// here, because only the visible edit button can enable the avatar.
			return WebInterfaceImpl.getWebInterfaceImpl().wsEditUserImgInfo(application.getCurrentuserid(), BitMap2Base64Units.getBitMap2Base64Units().bitmaptoString(bitmap));
		}

		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage)
		{
			ProgressDialogShowUtil.getStance().dismissDialog();
			if (listDatas != null && listDatas.size() > 0) {
				UserDetailEntity entity = (UserDetailEntity)listDatas.get(0);
				if (entity != null) {
					// Only status "ok" counts as success, and the local bitmap is shown directly
					// instead of being reloaded from the server.
					if ("ok".equals(entity.getStatus())) {
						ivUserinfoPic.setImageBitmap(bitmap);
						ToastView.showToast("上传成功");
						if(!TextUtils.isEmpty(imgUrl)){
							// Dropping the old URL's disk cache keeps a stale avatar from being
							// shown later from that URL.
							BaseApplication.imageLoaderUtils.clearDiskCacheByImageUrl(imgUrl);
						}
						// The returned entity becomes both the stored and the in-memory current
						// user, so other screens see the new avatar.
						SharedPreferencesDao.saveCurrentUser(UserDetailInfoActivity.this, entity);
						BaseApplication.getInstance().initCurrentUser(entity);
					}
					else {
						ToastView.showToast("上传失败");
					}
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		int radioButtonId = group.getCheckedRadioButtonId();
		RadioButton rb = (RadioButton)findViewById(radioButtonId);
		// The id test runs first, so rb is dereferenced only for one of the two buttons; a cleared
		// group (id -1) changes nothing.
		if (radioButtonId == R.id.radioMale && rb.isChecked()) {
			sex = 1;
			tvUserSex.setText("男");
		}
		else if (radioButtonId == R.id.radioFemale && rb.isChecked()) {
			sex = 0;
			tvUserSex.setText("女");
		}

	}
}
