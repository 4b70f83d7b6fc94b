/*
 * Builds the rows of a private-message conversation, using the "to" layout for notes whose uid
 * equals the logged-in user id and the "from" layout for all others. Each ViewHolder keeps in flag
 * the uid its row was inflated for, and a recycled view is reused only when that flag equals the
 * current note's uid; otherwise a fresh row is inflated. After the row is chosen, the avatar,
 * content, date and nickname are bound, and the avatar gets a listener that reports the note
 * through IClickPositionCallBack when one has been set.
 */
package net.dravator.bbs;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import net.dravator.paike.ArrayListAdapter;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;

/**
 * 私信
 */
public class UserPrivateNoteAdapter extends ArrayListAdapter<Object> {
	private LayoutInflater inflater;
	private String loginId;
	private IClickPositionCallBack clickPositionCallBack;
	private AbsListView absListView;

	public UserPrivateNoteAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		// Read once at construction; the adapter keeps this id even if the logged-in user changes
		// later.
		loginId = BaseApplication.getInstance().getUserId_2();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Every item in mList must be a PrivateNoteEntity, or this cast throws ClassCastException.
		PrivateNoteEntity privateNoteEntity = (PrivateNoteEntity) mList
				.get(position);
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
			// Reuse is decided by uid, not by layout: a view built for uid "A" shown again for a
			// note from uid "B" is re-inflated even though both use the "from" layout.
			if (holder.flag.equals(privateNoteEntity.getUid())) {

			} else {
				holder = new ViewHolder();
				String userid = privateNoteEntity.getUid();
				// A note with a null uid throws NullPointerException here.
				if (userid.equals(loginId)) {
					convertView = inflater.inflate(R.layout.private_note_item_to, null);
					holder.flag = userid;
				} else {
					convertView = inflater.inflate(R.layout.private_note_item_from, null);
					holder.flag = userid;
				}

				holder.tvNoteContent = (TextView) convertView.findViewById(R.id.tvNoteContent);
				holder.tvNoteDate = (TextView) convertView.findViewById(R.id.tvNoteDate);
				holder.tvNickName = (TextView) convertView.findViewById(R.id.tvNickName);
				holder.ivUserImg = (ImageView) convertView.findViewById(R.id.ivUserImg);

				convertView.setTag(holder);

			}

		} else {
			holder = new ViewHolder();
			String userid = privateNoteEntity.getUid();
			if (userid.equals(loginId)) {
				convertView = inflater.inflate(R.layout.private_note_item_to, null);
				holder.flag = userid;
			} else {
				convertView = inflater.inflate(R.layout.private_note_item_from, null);
				holder.flag = userid;
			}
			holder.tvNoteContent = (TextView) convertView.findViewById(R.id.tvNoteContent);
			holder.tvNoteDate = (TextView) convertView.findViewById(R.id.tvNoteDate);
			holder.tvNickName = (TextView) convertView.findViewById(R.id.tvNickName);
			holder.ivUserImg = (ImageView) convertView.findViewById(R.id.ivUserImg);

			convertView.setTag(holder);

		}

		String imageUrl = privateNoteEntity.getHeadImg();

		// An empty URL falls back to the placeholder so a recycled row does not keep the previous
		// avatar.
		if (!TextUtils.isEmpty(imageUrl)) {
			// 显示图片
			BaseApplication.imageLoaderUtils.display(imageUrl,
					holder.ivUserImg, R.drawable.comment_pic);
		} else {
			// 复用的条目不保留上一条的头像
			holder.ivUserImg.setImageResource(R.drawable.comment_pic);
		}

		String content = privateNoteEntity.getContent();
		if (!TextUtils.isEmpty(content)) {
			// Eight non-breaking spaces indent the first line; Html.fromHtml turns them into
			// spaces and also renders any HTML in the content.
			content = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ content;
			holder.tvNoteContent.setText(Html.fromHtml(content));
		} else {
			// 复用的条目不保留上一条的内容
			holder.tvNoteContent.setText("");
		}
		holder.tvNoteDate.setText(privateNoteEntity.getSendTime());
		holder.tvNickName.setText(privateNoteEntity.getNickName());

		// A new listener is made on each bind so a tap reports the note this row currently shows;
		// isPerson is always true here.
		holder.ivUserImg.setOnClickListener(new ItemClickListener(
						privateNoteEntity, true));

		return convertView;
	}

	static class ViewHolder {
		TextView tvNoteContent;
		TextView tvNoteDate;
		TextView tvNickName;
		ImageView ivUserImg;
		/**
		 * The uid this row's layout was inflated for, compared in getView to decide whether the
		 * view can be reused.
		 */
		String flag;
	}

	public class ItemClickListener implements View.OnClickListener {
		PrivateNoteEntity privateNoteEntity;
		boolean isPerson;

		public ItemClickListener(PrivateNoteEntity privateNoteEntity,
				boolean isPerson) {
			this.privateNoteEntity = privateNoteEntity;
			this.isPerson = isPerson;
		}

		/*
		 * 单击头像接口回调
		 */
		@Override
		public void onClick(View v) {
			// With no callback set, a tap on the avatar does nothing.
			if (clickPositionCallBack != null && isPerson) {
				clickPositionCallBack.clickPersonPicPostion(privateNoteEntity);
			}
		}
	}

	/*
	 * 设置单击头像回调
	 */
	public void setClickPositionCallBack(
			IClickPositionCallBack clickPositionCallBack) {
		this.clickPositionCallBack = clickPositionCallBack;
	}

	public void setAbsListView(AbsListView absListView) {
		this.absListView = absListView;
	}

	/**
	 * 点击用户头像回调
	 */
	public interface CallBackUserHeadOnclickListener {
		public void clickuserHead();
	}

	/**
	 * 图片单位点击回调
	 * 
	 */
	public interface IClickPositionCallBack {
		public void clickPersonPicPostion(PrivateNoteEntity privateNoteEntity);
	}

}
