package com.quasator.cclib.httplib.wget;

/**
 * Wget任务接口
 * 
 */
public interface WgetTask {
	/**
	 * 在执行wget命令前调用
	 * 
	 * @return
	 */
	public boolean hookBeforeHttpAction();
	
	/**
	 * 在执行wget命令后调用
	 * 
	 * @param success
	 * @return
	 */
	public boolean hookAfterHttpAction(final boolean success);
	
	/**
	 * 获取URL地址
	 * 
	 * @return
	 */
	public String getURLAddress();
	
	/**
	 * 获取文件所在的绝对路径名
	 * 
	 * @return
	 */
	public String getFilePath();
}
