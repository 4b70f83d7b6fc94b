/*
 * Posts a comment through one shared instance and reports back through ICommentReleaseCallBack.
 * executeComment refills the shared pairs list and starts the reused RequestDataAsyncTask with a
 * new CommentReleaseTask. That task shows a progress dialog, sends the pairs to wsUserComment in
 * the background and checks the first returned ResultEntity. Register the callback before
 * executing: without it, or when its isResume returns false, no request is sent and no result is
 * reported.
 */
package net.dravator.zwh.ui.help;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.dravator.subscribe.ResultEntity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.dialog.ProgressDialogShowUtil;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

import org.apache.http.message.BasicNameValuePair;

/**
 * @description 公用评论发布服务
 */
public class ReleaseCommentUtils{

	public static ReleaseCommentUtils releaseCommentServices;

	public static ReleaseCommentUtils getInStance() {
		if (releaseCommentServices == null) {
			releaseCommentServices = new ReleaseCommentUtils();
		}
		return releaseCommentServices;
	}
	
	RequestDataAsyncTask requestDataAsyncTask=null;
	
	ArrayList<BasicNameValuePair> pairs=null;
	
	private ICommentReleaseCallBack commentReleaseCallBack;
	
	/**
	 * @des 执行公共评论发布服务
	* @param  uid 发布评论人id
	* @param  id 文档id
	* @param  attribute 文档标题
	* @param  comment 要发布的评论内容
	 */
	public  void executeComment(Context context,String uid,String id,String attribute, String comment){
		  // The task is built once with the first caller's Context; later calls only swap in a
		  // listener that carries the new Context.
		  if(requestDataAsyncTask==null){
			  requestDataAsyncTask=new RequestDataAsyncTask(context);  
		  }
		  requestDataAsyncTask.setCallBackAsyncTaskLister(new CommentReleaseTask(context));

			// pairs is one shared list that doInBackground reads, so it is cleared and refilled on
			// each call instead of being kept per request.
			if(pairs==null){
				pairs=new ArrayList<BasicNameValuePair>();
			}else{
				pairs.clear();
			}
		      pairs.add(new BasicNameValuePair("uid", uid));
		      pairs.add(new BasicNameValuePair("progid", id));
		      pairs.add(new BasicNameValuePair("attribute",attribute ));
		      pairs.add(new BasicNameValuePair("comment", comment));
		      requestDataAsyncTask.executeLoadData();
		}
	
	/**
	 * Reset in onPreExecute and set only on a success status, so releaseFinish gets false for an
	 * empty or failed response.
	 */
	private boolean  isExecuteStatus=false;
	

	public class CommentReleaseTask implements RequestDataAsyncTask.ICallBackAsyncTaskLister{
		
		Context  context=null;
		
		public CommentReleaseTask(Context _cContext){
			this.context=_cContext;
		}

		@Override
		public List<Object> doInBackground(int currentPage) {
			if(commentReleaseCallBack!=null){
				// Returns null without sending anything once the page reports it is no longer
				// resumed.
				return  commentReleaseCallBack.isResume()?WebInterfaceImpl.getWebInterfaceImpl().wsUserComment(pairs):null;
			}
			return null;
		}
		
		@Override
		public void onPreExecute(int currentPage) {
			
			isExecuteStatus=false;
			
			ProgressDialogShowUtil.getStance().showDialog(
					context.getString(R.string.suggest_submiting), context);
			
			if(commentReleaseCallBack!=null){
				if(commentReleaseCallBack!=null&&commentReleaseCallBack.isResume()){
					commentReleaseCallBack.onPreExecute();
				}
			}
		}

		@Override
		public void onPostExecute(List<Object> listDatas, int currentPage) {
			ProgressDialogShowUtil.getStance().dismissDialog();
			
			if(commentReleaseCallBack!=null&&commentReleaseCallBack.isResume())	{
				if (listDatas != null && listDatas.size() > 0) {
					ResultEntity resultEntity = (ResultEntity) listDatas.get(0);
					// The status is lowercased before comparing, so "SUCCESS" also counts as
					// success.
					if (resultEntity != null && "success".equals(resultEntity.getStatus().toLowerCase())) {
						isExecuteStatus=true;
						ToastView.showToast(context.getString(R.string.comment_success));
					} else {
						ToastView.showToast(context.getString(R.string.comment_fail));
					}
				}
				// Runs whenever the page is still resumed, even when nothing came back, so the
				// caller learns that the request ended.
				commentReleaseCallBack.releaseFinish(isExecuteStatus);
			}
		
			
		}
		
	}
	
	public interface ICommentReleaseCallBack{
		public  void  onPreExecute();
		public  void  releaseFinish(boolean  isSuccess);
		//判断页面是否结束
		public  boolean   isResume();
	}
	
	public  void  setCommentReleaseCallBack(ICommentReleaseCallBack commentReleaseCallBack){
		this.commentReleaseCallBack=commentReleaseCallBack;
	}
	
}
