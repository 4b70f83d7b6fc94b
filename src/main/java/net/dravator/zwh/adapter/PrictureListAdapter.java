/*
 * Feeds a two-column grid drawn as a list: each list row shows two consecutive entries of one flat
 * list of NewsListEntity objects, as a left cell and a right cell. getCount turns the entry count
 * into a row count and stores the remainder in a field, which getView reads to hide the right cell
 * of a short last row. fillItem binds one cell's image, title, click listener and delete icon.
 * Clicks go through ItemClick to the IGridItemClickCallBack the caller sets. setList appends data,
 * and setEdit shows or hides the delete icons on every cell.
 */
package net.dravator.zwh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.entity.NewsListEntity;

public class PrictureListAdapter extends BaseAdapter {
	private ArrayList<Object> alPricureLists = new ArrayList<Object>();
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * getCount divides by this, while getView computes indexes with a literal 2, so the two must
	 * change together.
	 */
	private static final int COLUMNNUM = 2;
	private int count = 0;
	/**
	 * Remainder of entries over COLUMNNUM, written by every getCount call; getView reads it right
	 * after calling getCount.
	 */
	private int residue = 0;
	private IGridItemClickCallBack iGridItemClickCallBack;
	/**
	 * When true, fillItem shows each cell's delete icon; it is changed through setEdit, which
	 * redraws.
	 */
	private boolean isEdit = false;

	/**
	 * 对象回调接口
	 */
	public interface IGridItemClickCallBack {
		/**
		 * 方法回调
		 * 
		 * @param entity
		 *            回调参数
		 */
		public void gridItemClickCallBack(NewsListEntity entity);
	}

	/**
	 * item点击回调函数
	 */
	public class ItemClick implements View.OnClickListener {
		NewsListEntity prictureListEntity;

		/**
		 * bean对象
		 * 
		 * @param prictureListEntity
		 */
		public ItemClick(NewsListEntity prictureListEntity) {
			this.prictureListEntity = prictureListEntity;
		}

		/**
		 * 回调接口中的回调方法
		 * 
		 * @param v
		 */
		@Override
		public void onClick(View v) {
			// Hands the entity bound at fillItem time to the registered callback;
			// setiGridItemClickCallBack is expected to have been called before any cell is
			// clicked.
			iGridItemClickCallBack.gridItemClickCallBack(prictureListEntity);
		}
	}

	/**
	 * 带参数的构造方法
	 * 
	 * @param c
	 *            上下文
	 */
	public PrictureListAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 添加数据
	 * 
	 * @param alObjects
	 *            数据
	 * @param boo
	 *            是否刷新
	 */
	public void setList(List<Object> alObjects, boolean boo) {
		// Appends rather than replaces, so callers reloading from scratch call clear or listClear
		// first; with boo false the grid redraws only on a later notification.
		alPricureLists.addAll(alObjects);
		if (boo)
			notifyDataSetChanged();
	}
	public void remove(NewsListEntity entity){
		// ArrayList.remove(Object) drops the first entry equal to the argument; later entries
		// shift down one index, so cells can move between rows and columns.
		alPricureLists.remove(entity);
		notifyDataSetChanged();
	}

	public ArrayList<Object> getAlColumns() {
		// Returns the backing list itself; changes made through it show only after a
		// notifyDataSetChanged.
		return alPricureLists;
	}

	@Override
	public int getCount() {
		// 每行两项，余数不为0时多一行
		count = alPricureLists.size();
		// Rounds up to whole rows: 5 entries give residue 1 and 5/2+1 = 3 rows, 4 entries give 2
		// rows, and an empty list gives 0.
		residue = count % COLUMNNUM;
		if(residue==0){
			count = count/COLUMNNUM;
		}else{
			count = count/COLUMNNUM + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return alPricureLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 清空数据并通知UI改变
	 * 
	 */
	public void clear() {
		alPricureLists.clear();
		notifyDataSetChanged();

	}
	public void listClear() {
		// Empties the entries without notifying, for callers that refill and notify in the same
		// step through setList.
		alPricureLists.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {

			convertView = mInflater.inflate(R.layout.pricture_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ivLeftGridItemImg = (ImageView) convertView
					.findViewById(R.id.ivLeftGridItemImg);
			viewHolder.tvLeftItemName = (TextView) convertView
					.findViewById(R.id.tvLeftItemName);
			viewHolder.rlLeftLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlCollectItemLeftLayout);
			viewHolder.ivLeftDelImg = (ImageView) convertView
					.findViewById(R.id.ivLeftDelImg);
			viewHolder.ivRightGridItemImg = (ImageView) convertView
					.findViewById(R.id.ivRightGridItemImg);
			viewHolder.tvRightItemName = (TextView) convertView
					.findViewById(R.id.tvRightItemName);
			viewHolder.rlRightLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlCollectItemRightLayout);
			viewHolder.ivRightDelImg = (ImageView) convertView
					.findViewById(R.id.ivRightDelImg);

			convertView.setTag(viewHolder);
		}
		// Row n draws entries 2n and 2n+1, so row 1 shows entries 2 and 3.
		int beforePostion = position * 2;
		int afterPostion = beforePostion + 1;
		// The left operand runs first, so getCount refreshes residue before it is read. With 5
		// entries, row 2 shows entry 4 on the left and hides the right cell.
		if (position == (getCount() - 1) && residue != 0) {
			fillItem(viewHolder.tvLeftItemName, viewHolder.ivLeftGridItemImg, beforePostion,
					viewHolder.rlLeftLayout,viewHolder.ivLeftDelImg);
			viewHolder.rlLeftLayout.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the right cell's space in the row layout.
			viewHolder.rlRightLayout.setVisibility(View.INVISIBLE);
		} else {
			fillItem(viewHolder.tvLeftItemName, viewHolder.ivLeftGridItemImg, beforePostion,
					viewHolder.rlLeftLayout,viewHolder.ivLeftDelImg);// 左下标 0 2
			viewHolder.rlLeftLayout.setVisibility(View.VISIBLE);
			fillItem(viewHolder.tvRightItemName, viewHolder.ivRightGridItemImg, afterPostion,
					viewHolder.rlRightLayout,viewHolder.ivRightDelImg);// 右下标 +1 3
			viewHolder.rlRightLayout.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * 填充每项值及设置点击事件
	 * 
	 * @param itemName
	 *            数据
	 * @param itemImage
	 *            图片
	 */
	public void fillItem(TextView itemName, ImageView itemImage,
			int position, View view,ImageView ivEditImg) {
		
		// Entries are stored as Object and must be NewsListEntity here, or the cast throws.
		NewsListEntity prictureListEntity = (NewsListEntity) alPricureLists
				.get(position);

		String imgUrl = prictureListEntity.getImgUrl();
		if (!TextUtils.isEmpty(imgUrl)) {
			BaseApplication.imageLoaderUtils.display(
					imgUrl, itemImage, net.dravator.share.R.drawable.list_load_default);
		} else {
			// Setting the placeholder explicitly also replaces an image left over from a recycled
			// row.
			itemImage.setImageResource(net.dravator.share.R.drawable.list_load_default);
		}

		itemName.setText(prictureListEntity.getTitle());

		// A new listener on every bind ties the click to the entity now shown, since cell views
		// are recycled.
		view.setOnClickListener(new ItemClick(prictureListEntity));
		
		if(isEdit){
			ivEditImg.setVisibility(View.VISIBLE);
		}else{
			ivEditImg.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置item点击事件的回调
	 * 
	 * @param iGridItemClickCallBack
	 *            回调对象
	 */
	public void setiGridItemClickCallBack(
			IGridItemClickCallBack iGridItemClickCallBack) {
		this.iGridItemClickCallBack = iGridItemClickCallBack;
	}
	
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		// Redraws all rows so that fillItem applies the new delete icon visibility.
		notifyDataSetChanged();
	}

	private class ViewHolder {
		ImageView ivLeftGridItemImg;
		TextView tvLeftItemName;
		RelativeLayout rlLeftLayout;
		ImageView ivLeftDelImg;
		ImageView ivRightGridItemImg;
		TextView tvRightItemName;
		RelativeLayout rlRightLayout;
		ImageView ivRightDelImg;
	}

}
