/*
 * Runs an endless loop that takes one task at a time from its WgetQueue, downloads it through a
 * new WgetWrapper, and sleeps for the queue's interval between polls. The public curTask and
 * wrapper fields are what WgetQueue reads to report progress while a task runs.
 */
package com.quasator.cclib.httplib.wget;

import com.quasator.cclib.util.TimeUtil;

import org.apache.log4j.Logger;

/**
 * Wget 工作线程
 * 
 */
public class WgetWorker extends Thread {
	private static Logger logger = Logger.getLogger(WgetWorker.class);
	public WgetTask curTask;
	public WgetWrapper wrapper;
	public WgetQueue queue;
	
	/**
	 * 构造方法
	 */
	public WgetWorker(final WgetQueue q) {
		this.queue = q;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		while(true) {
			this.work();
			TimeUtil.sleep(this.queue.getSleepInterval());
		}
	}
	
	private void work(){
		this.curTask = this.queue.pollTask();
		if (this.curTask != null) {
			if (!this.handle(this.curTask)){
				// 处理失败,把当前任务放回队列
				TimeUtil.sleep(5);
				// Offered again at the tail, so a task that keeps failing is retried without
				// limit, after any tasks queued behind it.
				this.queue.addTask(this.curTask);
			}
			this.curTask = null;
		}
	}
	
	/**
	 * 处理任务
	 * 
	 * @param task
	 * @return
	 */
	private boolean handle(final WgetTask task) {
		boolean ok = false;
		// 一开始任务
		if (!task.hookBeforeHttpAction()) {
			// 下载前发生错误
			logger.error("before task ");
		} else {
			// 开始下载
			this.wrapper = new WgetWrapper(task.getURLAddress(), task.getFilePath());
			logger.info("Begin download " + task.getURLAddress());
			this.wrapper.download();
			logger.info("finish download. code=" + this.wrapper.getReturnCode());
			if (!task.hookAfterHttpAction(this.wrapper.isSuccessDownload())) {
				// 结束任务
				logger.error("after task ");
			} else {
				// The task succeeds only when both hooks return true and wget exited with code 0.
				// A false before-hook skips the download entirely.
				ok = this.wrapper.isSuccessDownload();
			}
		}
		return ok;
	}
}
