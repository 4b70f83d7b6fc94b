/*
 * Shows a list of follow entries through PowerAdapter, adding three callbacks in the constructor:
 * one loads each avatar over the network, one picks the follow or cancel button background from
 * the entry's state, and one toggles that state on click. A click needs a network connection,
 * computes the opposite state and sends it to the web service on an AsyncTask. Only when the call
 * returns true is the new state written into the entry and the rows redrawn; otherwise a failure
 * toast appears.
 */
package net.dravator.zwh.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import net.dravator.ui.adapter.PowerAdapter;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.communits.NetWorkUtil;
import net.dravator.zwh.dialog.ProgressDialogShowUtil;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.entity.AttentionEntity;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

public class AttentionAdapter extends PowerAdapter {
	
	private Context context;
	private ProgressDialogShowUtil progressDialogShowUtil;
	
	private WebInterfaceImpl webInterfaceImpl;

	public AttentionAdapter(Context context, int id, int[] fromId,
			Class<?> tarGetClass, String[] columnName) {
		super(context, id, fromId, tarGetClass, columnName);
		this.context = context;
		this.progressDialogShowUtil = ProgressDialogShowUtil.getStance();
        this.webInterfaceImpl = WebInterfaceImpl.getWebInterfaceImpl();
		setViewBinder(new ViewBinderImpl());
		setOnEventListenerCallBack(new ViewOnClickListener());
		setAdapterLoadNetWorkImgCallBack(new AdapterLoadNetWorkImgCallBack());
	}
	
	public class AdapterLoadNetWorkImgCallBack implements IAdapterLoadNetWorkImgCallBack{

		@Override
		public void loadImgCallBack(String imagePath,ImageView imageView, int position) {
            // Passes comment_pic as the loader's default image, as the other adapters pass
            // list_load_default.
            BaseApplication.imageLoaderUtils.display(imagePath, imageView, R.drawable.comment_pic);
		}
	
	}
	
	
	public class ViewBinderImpl implements ViewBinder{

		@Override
		public boolean setViewValue(View view, int position) {
			switch(view.getId()){
			case R.id.ivAttentionStatus:
				List<Object> alObject = getAllList();
				// Indexing is skipped on an empty list, and any view id other than the status
				// button is left unchanged.
				if(alObject != null && alObject.size()>0){
					AttentionEntity attentionEntity = (AttentionEntity) alObject.get(position);
					// The state is parsed as an int, so a non-numeric string throws
					// NumberFormatException; 0 selects the follow background and any other value
					// the cancel one.
					int status = Integer.parseInt(attentionEntity.getAtteState());
					if(status == 0){
						view.setBackgroundResource(R.xml.attention_btn_click);
					}else{
						view.setBackgroundResource(R.xml.cancel_attention_btn_click);
					}
				}
				
				break;
				
			}
		
			return false;
		}
		
	}
	
	
    public class ViewOnClickListener implements IOnEventListenerCallBack{
		
		@Override
		public void onClickListener(View view, int position, Object object) {
			// Without a connection no task starts and only a toast is shown.
			if(NetWorkUtil.netWorkConnection(context)){
				AttentionEntity attentionEntity = (AttentionEntity) object;
				int status = Integer.parseInt(attentionEntity.getAtteState());
				// Toggle: "0" becomes 1, and any other number, for example 1 or 2, becomes 0.
				if(status == 0){
					status = 1;
				}else{
					status = 0;
				}
				// The position is passed along so the task can find the entry again once the
				// server answers.
				new AddAttentionTask(status, attentionEntity.getUid(), position).execute();
			}else{
				ToastView.showToast(R.string.network_error);
			}
		}
	}
	
	
	public class AddAttentionTask extends AsyncTask<String, String, Boolean>{

		int attentionStatus = 0;
		String uid;
		int position = 0;
		
		public AddAttentionTask(int attentionStatus,String uid,int position){
			this.attentionStatus = attentionStatus;
			this.uid = uid;
			this.position = position;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Runs off the UI thread; it sends the target uid, the current user's id and the new
			// state as a string.
			String myUserid = BaseApplication.getInstance().getUserId_2();
			return webInterfaceImpl.wsUserFansOperate(uid, myUserid, String.valueOf(attentionStatus));
		}


		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			progressDialogShowUtil.dismissDialog();
			if(result){
				// This runs on the UI thread, so the list can be changed here; the entry is found
				// again by its saved position, so the list must not be reordered or shortened
				// while the request runs.
				List<Object> alObject = getAllList();
				AttentionEntity attentionEntity = (AttentionEntity) alObject.get(position);
				attentionEntity.setAtteState(String.valueOf(attentionStatus));
				notifyDataSetChanged();
			}else{
				ToastView.showToast(R.string.add_attention_failed);
			}
		}
		
	}

}
