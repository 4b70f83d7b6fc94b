package net.dravator.bbs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

/**
 * @Description: 选择版块
 */
public final class BBsChoiceModelDialogActivity extends DialogFragment implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

	/**
	 * Tag string for showing this dialog; nothing in this file reads it.
	 */
	public static final String BBS_CHOICE_MODEL_DIALOG = "choice_model_dilog";

	/**
	 * Holds the most recent instance that newInstance created, replaced on every call and
	 * cleared when that instance is destroyed.
	 */
	private static BBsChoiceModelDialogActivity dialogFragmentActivity = null;

	private ExpandableListView expandableListView;
	private BBSChoiceModelAdapter bbsChoiceModelAdapter;
	private WebInterfaceImpl webInterfaceImpl;
	private RequestDataAsyncTask requestDataAsyncTask;
	private IchoiceModelFinish choiceModelFinish;
	/**
	 * "0" means the request loads the top-level board groups. Any other value is the id of the
	 * group whose children are being loaded.
	 */
	private String defaultid = "0";
	private int groupItemPosition = 0;
	/**
	 * The group title on expansion; on selection, the chosen board's own group title, "-" and the
	 * board's title, e.g. "Sports-Football".
	 */
	private String choiceTilte = "";

	public BBsChoiceModelDialogActivity() {
	}

	/**
	 * Callers must pass a listener to setChoiceModelFinish before a child is clicked.
	 */
	public static BBsChoiceModelDialogActivity newInstance() {
		dialogFragmentActivity = new BBsChoiceModelDialogActivity();
		return dialogFragmentActivity;
	}
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, 0);
		webInterfaceImpl = WebInterfaceImpl.getWebInterfaceImpl();
		bbsChoiceModelAdapter = new BBSChoiceModelAdapter(
				getActivity());
		requestDataAsyncTask = new RequestDataAsyncTask(getActivity());
		requestDataAsyncTask.setCallBackAsyncTaskLister(new LoadDataListener());

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dialogFragmentActivity == this) {
			dialogFragmentActivity = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.bbs_choice_model_activity, container,false);
		expandableListView = (ExpandableListView) view
				.findViewById(R.id.choiceModelExListView);
		expandableListView.setOnGroupClickListener(this);
		expandableListView.setOnChildClickListener(this);
		expandableListView.setAdapter(bbsChoiceModelAdapter);
		// The first load runs with defaultid "0", so its result fills the group list.
		requestDataAsyncTask.executeLoadData();
		return view;
	}

	public class LoadDataListener implements RequestDataAsyncTask.ICallBackAsyncTaskLister{
		@Override
		public void onPreExecute(int currentPage) {
			// Only a child request shows the group's progress bar, since no group row exists
			// before the first load.
			if (!"0".equals(defaultid)) {
				BBSGroundEntity entity = (BBSGroundEntity) bbsChoiceModelAdapter
						.getGroupEntities().get(groupItemPosition);
				entity.setIsload("show");
				bbsChoiceModelAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public List<Object> doInBackground(int currentPage) {
			return webInterfaceImpl.wsBBSList(BaseApplication
					.getInstance().getCurrentuserid(), defaultid);
		}

		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {
			if ("0".equals(defaultid)) {
				bbsChoiceModelAdapter.setList(listDatas, true);
			} else {
				// A null or empty child result only hides the group's progress bar.
				if(listDatas != null && listDatas.size() > 0){
					BBSGroundEntity entity = (BBSGroundEntity) bbsChoiceModelAdapter
							.getGroupEntities().get(groupItemPosition);
					if (entity != null) {
						entity.setChildlist(listDatas);
						entity.setIsload("hide");
					}
					bbsChoiceModelAdapter.notifyDataSetChanged();
				} else {
					((BBSGroundEntity) bbsChoiceModelAdapter.getGroupEntities().get(groupItemPosition)).setIsload("hide");
					bbsChoiceModelAdapter.notifyDataSetChanged();
				}
			}

		}
	}

	/**
	 * Loads one group's children. onGroupClick has just set defaultid and groupItemPosition when
	 * onPreExecute runs; the result sets them back to its own group before the shared callback
	 * reads them, so a second expand before this result arrives doesn't move the children to the
	 * other group.
	 */
	private class GroupLoad extends LoadDataListener {
		final String id;
		final int position;

		GroupLoad(String id, int position) {
			this.id = id;
			this.position = position;
		}

		@Override
		public List<Object> doInBackground(int currentPage) {
			return webInterfaceImpl.wsBBSList(BaseApplication.getInstance().getCurrentuserid(), id);
		}

		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {
			defaultid = id;
			groupItemPosition = position;
			super.onPostExecute(listDatas, currentPage);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		try {
			BBSGroundEntity groupentity = (BBSGroundEntity) bbsChoiceModelAdapter
					.getGroupEntities().get(groupPosition);
			BBSGroundEntity childEntity = (BBSGroundEntity) groupentity
					.getChildlist().get(childPosition);
			// The child's own group names it, not the last group expanded; the dialog is
			// dismissed straight after.
			choiceTilte = groupentity.getTitle() + "-" + childEntity.getTitle();
			choiceModelFinish.choiceModelFinish(choiceTilte, childEntity.getId());
			this.dismiss();
		} catch (Exception e) {

		}

		// Returning false leaves the list's default child-click handling in place.
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		// Children are fetched again on every expansion; collapsing clicks fetch nothing.
		if (!parent.isGroupExpanded(groupPosition)) {
			BBSGroundEntity groupEntity = (BBSGroundEntity) bbsChoiceModelAdapter
					.getGroupEntities().get(groupPosition);
			choiceTilte = groupEntity.getTitle();
			defaultid = groupEntity.getId();
			groupItemPosition = groupPosition;
			// Each expand loads through its own task, which keeps this group's id and position.
			RequestDataAsyncTask groupTask = new RequestDataAsyncTask(getActivity());
			groupTask.setCallBackAsyncTaskLister(new GroupLoad(defaultid, groupPosition));
			groupTask.executeSubScribe();
		}
		// Returning false lets the list expand or collapse the group as usual.
		return false;
	}

	public void setChoiceModelFinish(IchoiceModelFinish choiceModelFinish) {
		this.choiceModelFinish = choiceModelFinish;
	}

	/**
	 * @Description: 选择版块
	 */
	public interface IchoiceModelFinish {
		void choiceModelFinish(String choiceTilte, String id);
	}

}
