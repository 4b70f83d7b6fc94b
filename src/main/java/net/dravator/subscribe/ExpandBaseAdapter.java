/*
 * Feeds an ExpandableListView with a two-level list in which each group and each child is a
 * GroupEntity kept in an untyped list. A group row shows the title, an arrow for its expand state
 * and an inline progress bar driven by the entity's isload value. A child row shows the title and
 * a check icon driven by its selected and isDefault values. Tapping a child's check icon changes
 * no data here; it forwards the group and child positions to the registered AddTypeListener, which
 * decides what to do. Data arrives through setList, which appends.
 */
package net.dravator.subscribe;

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

import net.dravator.zwh.activity.R;

public class ExpandBaseAdapter extends BaseExpandableListAdapter {

	/**
	 * A single holder field reused by every child bind; it only points at the holder of the row
	 * being bound at that moment.
	 */
	ViewHolder holder;
	AddTypeListener addTypeListener = null;
	/**
	 * Every element must be a GroupEntity, because the getters below cast without checking.
	 */
	ArrayList<Object> groupEntities = new ArrayList<Object>();
	private Context context;

	public ExpandBaseAdapter(Context context) {
		super();
		this.context = context;
	}

	public AddTypeListener getAddTypeListener() {
		return addTypeListener;
	}

	public void setAddTypeListener(AddTypeListener addTypeListener) {
		this.addTypeListener = addTypeListener;
	}

	public ArrayList<Object> getGroupEntities() {
		return groupEntities;
	}

	/**
	 * Appends rather than replaces, so calling it twice with the same list shows each group twice.
	 * Passing false lets a caller add several batches and refresh once at the end.
	 */
	public void setList(List<Object> list, boolean flag) {
		this.groupEntities.addAll(list);
		if (flag) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Ids are the positions themselves, so an id stays stable only while groups are not reordered
	 * or removed.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;

		// Inflates only when the list has no recycled row to give; a recycled row is refilled
		// below.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.indexgroupitem, null);
		}
		TextView title = (TextView) view.findViewById(R.id.groupText);
		GroupEntity entity = (GroupEntity) groupEntities.get(groupPosition);

		title.setText(entity.getTitle());

		ImageView imageView = (ImageView) view.findViewById(R.id.groupBox);
		ProgressBar pbinitdata = (ProgressBar) view
				.findViewById(R.id.pbinitdata);
		String isLoadStatus = entity.getIsload();

		// Only the exact value "hide" hides the spinner; "show", null or any other value shows it.
		if ("hide".equals(isLoadStatus)) {
			pbinitdata.setVisibility(View.GONE);
		} else {
			pbinitdata.setVisibility(View.VISIBLE);
		}

		if (isExpanded) {
			imageView.setBackgroundResource(R.drawable.groupdown);
		} else {
			imageView.setBackgroundResource(R.drawable.groupleft);
		}

		return view;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Returns the group's title string, not the GroupEntity; code that needs the entity reads
	 * getGroupEntities instead.
	 */
	public Object getGroup(int groupPosition) {
		GroupEntity groupentity = (GroupEntity) groupEntities
				.get(groupPosition);
		return groupentity.getTitle();
	}

	public int getGroupCount() {
		return groupEntities.size();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		// The holder is stored as the view's tag, so a recycled row skips the findViewById
		// lookups.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.childitem, null);
			holder = new ViewHolder();
			holder.cText = (TextView) convertView.findViewById(R.id.child_text);
			holder.iv_multiple = (ImageView) convertView.findViewById(R.id.iv_multiple);
			holder.childlayout = (RelativeLayout)convertView.findViewById(R.id.childlayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		GroupEntity groupentity = (GroupEntity) groupEntities.get(groupPosition);
		GroupEntity childentity = (GroupEntity) groupentity.getItemEntities().get(childPosition);
		
		// The first child in each group gets a different background from the children after it.
		if(childPosition == 0){
			holder.childlayout.setBackgroundResource(R.xml.dingyue_oneclick);
		}else{
			holder.childlayout.setBackgroundResource(R.xml.dingyue_twoclick);
		}
		
		if("1".equals(childentity.getSelected())){
			holder.iv_multiple.setBackgroundResource(R.drawable.check);
		}else{
			holder.iv_multiple.setBackgroundResource(R.drawable.no_check);
		}
			
		// Only children whose isDefault is "0" show the check icon; every other value hides it.
		if("0".equals(childentity.getIsDefault())){
			holder.iv_multiple.setVisibility(View.VISIBLE);
		}else{
			holder.iv_multiple.setVisibility(View.GONE);
		}
		
		holder.cText.setText(childentity.getTitle());
		
		// A new listener is attached on every bind, so a recycled row reports its current
		// positions rather than those it was first built for.
		holder.iv_multiple.setOnClickListener(new OnChildCheckOnclickEvent(groupPosition, childPosition));
		return convertView;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {		
		GroupEntity groupentity = (GroupEntity) groupEntities.get(groupPosition);
		GroupEntity childentity = (GroupEntity) groupentity.getItemEntities().get(childPosition);
		
		return childentity.getTitle();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose child list is null counts as having zero children.
		return ((GroupEntity) this.groupEntities.get(groupPosition))
				.getItemEntities() != null ? ((GroupEntity) this.groupEntities
				.get(groupPosition)).getItemEntities().size() : 0;
	}
	
	public class OnChildCheckOnclickEvent implements android.view.View.OnClickListener
	{
		
		int groupPosition = 0;
		int childPosition = 0;
		
		public OnChildCheckOnclickEvent(int _groupPosition, int _childPosition)
		{
			this.groupPosition = _groupPosition;
			this.childPosition = _childPosition;
		}
		

        public void onClick(View view)
        {
        	// With no registered listener the tap is ignored.
        	if(ExpandBaseAdapter.this.addTypeListener != null)
        	{
        		ExpandBaseAdapter.this.addTypeListener.callBackPosition(groupPosition, childPosition);
        	}
        }
	
	}
	
	/**
	 * 回调接口
	 */
	public interface AddTypeListener 
	{
		public void callBackPosition(int groupposition, int childposition);
		
	}
	
	
	static class ViewHolder {
		TextView cText;
		ImageView iv_multiple;
		RelativeLayout childlayout = null;
	}

}
