/*
 * Backs an ExpandableListView of boards in two levels. Each group is a BBSGroundEntity whose child
 * list holds its boards, and callers fill that list. A group row shows its title, a progress bar
 * that is hidden only when the group's load status is "hide", and an arrow image that follows the
 * expanded state. A child row shows its title, a check image for its subscription flag, and a
 * background that differs for the first child. Groups are appended by setList and removed by
 * clear. Tapping a child's check image only reports the group and child positions to the
 * AddTypeListener, if one is set, and leaves the data unchanged.
 */
package net.dravator.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.subscribe.GroupEntity;
import net.dravator.zwh.activity.R;

public class BbsExpanBaseAdapter extends BaseExpandableListAdapter {

	private Context context;
	AddTypeListener addTypeListener = null;
	/**
	 * Group entities in display order. Owners get this same list from getGroupEntities, change the
	 * entities in place, then call notifyDataSetChanged.
	 */
	ArrayList<Object> groupEntities = new ArrayList<Object>();
	ViewHolder holder;

	public AddTypeListener getAddTypeListener() {
		return addTypeListener;
	}

	public void setAddTypeListener(AddTypeListener addTypeListener) {
		this.addTypeListener = addTypeListener;
	}

	public ArrayList<Object> getGroupEntities() {
		return groupEntities;
	}

	public BbsExpanBaseAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Appends instead of replacing, so a fresh load needs clear first. With boo false the list
	 * view is not told until some later notify.
	 */
	public void setList(List<Object> alObjects, boolean boo) {
		groupEntities.addAll(alObjects);
		if (boo) {
			notifyDataSetChanged();
		}
	}

	public void clear() {
		groupEntities.clear();
		notifyDataSetChanged();
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = infalInflater.inflate(R.layout.indexgroupitem, null);
		}
		TextView title = (TextView) view.findViewById(R.id.groupText);
		BBSGroundEntity bbsGroundEntity = (BBSGroundEntity) groupEntities
				.get(groupPosition);
		title.setText(bbsGroundEntity.getTitle());
		ImageView image = (ImageView) view.findViewById(R.id.groupBox);
		ProgressBar pbinitdata = (ProgressBar) view.findViewById(R.id.pbinitdata);
		// Any status other than "hide", including null when none was ever set, leaves the bar
		// visible.
		String status = bbsGroundEntity.getIsload();
		if("hide".equals(status)){
			pbinitdata.setVisibility(View.GONE);
		}else{
			pbinitdata.setVisibility(View.VISIBLE);
		}
		if (isExpanded) {
			image.setBackgroundResource(R.drawable.groupdown);
		} else {
			image.setBackgroundResource(R.drawable.groupleft);
		}

		return view;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {
		GroupEntity groupEntity = (GroupEntity) groupEntities.get(groupPosition);
		return groupEntity.getTitle();
	}

	@Override
	public int getGroupCount() {
		return groupEntities.size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
	
		// Child views are inflated and looked up once per new row and kept in a ViewHolder on its
		// tag. Recycled rows take their holder back from the tag.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.childitem, null);
			holder = new ViewHolder();
			holder.cText = (TextView) convertView.findViewById(R.id.child_text);
			holder.iv_multiple = (ImageView) convertView
					.findViewById(R.id.iv_multiple);
			holder.childlayout = (RelativeLayout) convertView
					.findViewById(R.id.childlayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BBSGroundEntity groupentitys = (BBSGroundEntity) groupEntities.get(groupPosition);
		BBSGroundEntity childentity = (BBSGroundEntity) groupentitys.getChildlist().get(childPosition);
		// Only position 0 gets the first-row background, so the first board of each group looks
		// different from the rest.
		if (childPosition == 0) {
			holder.childlayout.setBackgroundResource(R.xml.dingyue_oneclick);
		} else {
			holder.childlayout.setBackgroundResource(R.xml.dingyue_twoclick);
		}
		// Only "1" shows the checked image; any other value, null included, shows it unchecked.
		if("1".equals(childentity.getIsRss())){
			holder.iv_multiple.setBackgroundResource(R.drawable.check);
		}else{
			holder.iv_multiple.setBackgroundResource(R.drawable.no_check);
		}
		holder.cText.setText(childentity.getTitle());
		// A new listener is made on each bind with this row's positions, so a recycled view
		// reports where it is now rather than where it was first built.
		holder.iv_multiple
				.setOnClickListener(new OnChildCheckOnclickEvent(groupPosition,childPosition));
		return convertView;
	}

	

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		BBSGroundEntity groupentity = (BBSGroundEntity) groupEntities.get(groupPosition);
		BBSGroundEntity childentity = (BBSGroundEntity) groupentity.getChildlist().get(childPosition);
		return childentity.getTitle();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose child list is still null reports zero children, so it expands empty until
		// its list is set.
		return ((BBSGroundEntity) groupEntities.get(groupPosition)).getChildlist() != null ? ((BBSGroundEntity) groupEntities
				.get(groupPosition)).getChildlist().size() : 0;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 
	 * @Description:类型选中状态监听
	 */
	public class OnChildCheckOnclickEvent implements View.OnClickListener {
		int groupPosition = 0;
		int childPosition = 0;
		
		public OnChildCheckOnclickEvent(int group, int child) {
			this.groupPosition = group;
			this.childPosition = child;
		}

		@Override
		public void onClick(View v) {

			// With no listener set, the tap does nothing.
			if (addTypeListener != null) {
				addTypeListener.callBackPosition(groupPosition, childPosition);
			}
		}

	}

	static class ViewHolder {
		TextView cText;
		ImageView iv_multiple;
		RelativeLayout childlayout = null;
	}

	public interface AddTypeListener {

		public void callBackPosition(int groupposition, int childposition);
	}

}
