/*
 * Waits about 230 ms on its own thread, then posts a message so that the registered
 * closeMenuSleepStop callback runs on the thread that created this object.
 */
package net.dravator.zwh.ui.help;

import android.os.Handler;
import android.os.Message;

public class DeferCloseMenuThread extends  Thread{
	
	 /**
	  * The no-argument Handler binds to the creating thread's Looper, so this object must be built
	  * on a thread that has one.
	  */
	 Handler LoadDataHandler=new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		
    		if(stopCloseMenuCallBack!=null){
    			stopCloseMenuCallBack.closeMenuSleepStop();
    		}
    		
    	};
    };
    
	
	@Override
		public void run() {
			try {
			        //线程睡眠230毫秒 延时关闭菜单
					Thread.sleep(230);
				} catch (InterruptedException e) {
				}
			LoadDataHandler.sendEmptyMessage(0);
		}
	
	private   ISleepStopCloseMenuCallBack  stopCloseMenuCallBack;
	
	public interface ISleepStopCloseMenuCallBack{
		public  void  closeMenuSleepStop();
	}
	
	
	public    void setStopCloseMenuCallBack(ISleepStopCloseMenuCallBack stopCloseMenuCallBack){
		this.stopCloseMenuCallBack=stopCloseMenuCallBack;
	}
}
