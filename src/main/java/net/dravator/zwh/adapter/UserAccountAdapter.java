/*
 * Shows a list of UserDetailEntity accounts, each with a nickname, a selection icon and a delete
 * button. In edit mode, which editInfo toggles or setEdit sets, the delete buttons show, and a
 * click reports its row position through IDeleteUserListener. The selection icon marks the account
 * whose uid equals the application's current user id. updateUI moves an ischeck flag from the
 * position stored in shared preferences to a new position, then saves that position.
 */
package net.dravator.zwh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.qqlogin.UserDetailEntity;

public class UserAccountAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private List<Object> alObjects = new ArrayList<Object>();
	private boolean isEdit = false;
	/**
	 * Optional; a click on a delete button does nothing while this is null.
	 */
	private IDeleteUserListener deleteUserListener = null;
	private Context mContext;

	public UserAccountAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mContext = context;
	}

	public List<Object> getAlObjects() {
		return alObjects;
	}

	public void setEdit(boolean isEdit) {
		// Does not redraw, so the change shows on the next notifyDataSetChanged; editInfo does
		// redraw.
		this.isEdit = isEdit;
	}
	public void setDeleteUserListener(IDeleteUserListener deleteUserListener) {
		this.deleteUserListener = deleteUserListener;
	}

	/**
	 * 填充列表项
	 * 
	 * @param alObjects
	 *            对象
	 * @param boo
	 *            是否刷新
	 */
	public void setList(List<Object> alObjects, boolean boo) {
		this.alObjects.addAll(alObjects);
		if (boo)
			notifyDataSetChanged();
	}

	/**
	 * 清空数据并通知UI改变
	 * 
	 */
	public void clear() {
		alObjects.clear();
		notifyDataSetChanged();
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_account_list_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvAccountUserName = (TextView) convertView
					.findViewById(R.id.tvAccountUserName);
			viewHolder.ibtndeleteUser = (ImageButton) convertView
					.findViewById(R.id.ibtndeleteUser);
			viewHolder.ivuserchangeicon = (ImageView) convertView
					.findViewById(R.id.ivuserchangeicon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserDetailEntity userEntity = (UserDetailEntity)alObjects
				.get(position);
		viewHolder.tvAccountUserName.setText(userEntity.getNickName());
		// A new listener on every bind holds the position now shown, since row views are recycled.
		viewHolder.ibtndeleteUser.setOnClickListener(new OnclickEvent(position));
		
		if (isEdit) {
			viewHolder.ibtndeleteUser.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ibtndeleteUser.setVisibility(View.GONE);
		}
		// Rows without a uid get the unselected icon. The selected icon goes to the uid equal to
		// the application's current user id.
		if(!TextUtils.isEmpty(userEntity.getUid())){
			if(userEntity.getUid().equals(BaseApplication.getInstance().getCurrentuserid())){
				viewHolder.ivuserchangeicon.setImageResource(R.drawable.change_user_select);
			}else{
				viewHolder.ivuserchangeicon.setImageResource(R.drawable.change_user_noselect);
			}
		}else{
			viewHolder.ivuserchangeicon.setImageResource(R.drawable.change_user_noselect);
		}
		
		
		return convertView;
	}

	public class OnclickEvent implements View.OnClickListener {
		/**
		 * Row index captured at bind time and passed to deletebyitem.
		 */
		int position = 0;

		public OnclickEvent(int _pos) {
			position = _pos;
		}

		@Override
		public void onClick(View v) {
			if (deleteUserListener != null) {
				deleteUserListener.deletebyitem(position);
			}
		}

	}

	@Override
	public int getCount() {
		return alObjects.size();
	}

	@Override
	public Object getItem(int arg0) {
		return alObjects.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	static class ViewHolder {
		TextView tvAccountUserName;
		ImageButton ibtndeleteUser;
		ImageView ivuserchangeicon = null;
	}

	public void editInfo() {
		// Flips edit mode, then redraws so every row shows or hides its delete button.
		if (isEdit) {
			isEdit = false;
		} else {
			isEdit = true;
		}
		notifyDataSetChanged();
	}
	public interface IDeleteUserListener {
		/**
		 * 删除对象
		 * 
		 * @param position
		 *            列表位置
		 */
		public void deletebyitem(int position);
	}
	
	public void updateUI(int position){
		// Mode 0 is Context.MODE_PRIVATE, and position 0 is used when nothing has been stored yet.
		// Example: with 2 stored and position 0 passed in, the flag is cleared on entry 2, set on
		// entry 0, and 0 is stored.
		int defaultposition =   mContext.getSharedPreferences("defaultuser", 0).getInt("position", 0);
		//缺省的去掉
		((UserDetailEntity)alObjects.get(defaultposition)).setIscheck("0");
		//选中的选中
		((UserDetailEntity)alObjects.get(position)).setIscheck("1");
		// commit writes synchronously, so the next updateUI call reads the new position.
		mContext.getSharedPreferences("defaultuser", 0).edit().putInt("position", position).commit();
		
		// getView picks the icon by uid, not by ischeck, so this redraw shows only what the uid
		// comparison gives.
		notifyDataSetChanged(); 
	}

}
