/*
 * Feeds a two-level expandable list. Each group is a BBSGroundEntity, and its child list holds
 * further BBSGroundEntity items. Groups and children are shown by title. Each group row also shows
 * a loading spinner unless its isload status is "hide", and an arrow that points down when the
 * group is expanded. setList appends groups rather than replacing them.
 */
package net.dravator.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.activity.R;

public class BBSChoiceModelAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Must hold only BBSGroundEntity objects; every getter casts to that type, so any other item
	 * throws ClassCastException when rows are drawn.
	 */
	ArrayList<Object> groupEntities = new ArrayList<Object>();
	/**
	 * A single holder shared by the whole adapter and reassigned on every child bind.
	 */
	ViewHolder holder;

	public BBSChoiceModelAdapter(Context context) {
		this.context = context;
	}

	public ArrayList<Object> getGroupEntities() {
		return groupEntities;
	}

	public void setList(List<Object> alObjects, boolean boo) {
		groupEntities.addAll(alObjects);
		// Passing false lets a caller append several batches and then refresh once.
		if (boo) {
			notifyDataSetChanged();
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		BBSGroundEntity groupEntity = (BBSGroundEntity) groupEntities
				.get(groupPosition);
		BBSGroundEntity childentity = (BBSGroundEntity) groupEntity.getChildlist().get(
				childPosition);
		// Returns the child's title string, not the entity itself.
		return childentity.getTitle();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with a null child list counts as having no children, so expanding it shows no
		// rows.
		return ((BBSGroundEntity) groupEntities.get(groupPosition)).getChildlist() != null ? ((BBSGroundEntity) groupEntities
				.get(groupPosition)).getChildlist().size() : 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// New rows are inflated and tagged once with their TextView lookup; recycled rows take
		// that lookup back from the tag.
		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.choice_model_item, null);
			holder = new ViewHolder();
			holder.cText = (TextView) convertView
					.findViewById(R.id.child_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BBSGroundEntity groupEntity = (BBSGroundEntity) groupEntities
				.get(groupPosition);
		// The list only requests indices below getChildrenCount, so the child list is non-null
		// here.
		BBSGroundEntity childEntity = (BBSGroundEntity) groupEntity.getChildlist()
				.get(childPosition);
		holder.cText.setText(childEntity.getTitle());
		return convertView;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return ((BBSGroundEntity) groupEntities.get(groupPosition)).getTitle();
	}

	@Override
	public int getGroupCount() {
		return groupEntities.size();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.choice_model_group_layout, null);
		}
		// Group rows keep no holder, so the three views are looked up again on every bind.
		TextView title = (TextView) convertView.findViewById(R.id.groupText);
		BBSGroundEntity groupEntity = (BBSGroundEntity) groupEntities
				.get(groupPosition);
		title.setText(groupEntity.getTitle());
		ImageView image = (ImageView) convertView.findViewById(R.id.groupBox);
		ProgressBar pbinitdata = (ProgressBar) convertView
				.findViewById(R.id.pbinitdata);
		String status = groupEntity.getIsload();
		// Any status other than "hide", including null, leaves the spinner visible.
		if ("hide".equals(status)) {
			pbinitdata.setVisibility(View.GONE);
		} else {
			pbinitdata.setVisibility(View.VISIBLE);
		}
		// Both states are set on every bind because convertView may come from a row that was in
		// the other state.
		if (isExpanded) {
			image.setBackgroundResource(R.drawable.groupdown);
		} else {
			image.setBackgroundResource(R.drawable.groupleft);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class ViewHolder {
		TextView cText;
	}
}
