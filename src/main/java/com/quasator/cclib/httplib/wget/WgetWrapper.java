/*
 * Runs the external wget program with resume (-c) to fetch one URL into one file path, and exposes
 * the result and live progress. download blocks until wget exits, recording the starting file
 * size, the total size parsed from wget's output, the exit code and the start and end times.
 * getPercent and getSpeed can be called from another thread meanwhile and measure the file's
 * current size on disk.
 */
package com.quasator.cclib.httplib.wget;

import com.quasator.cclib.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Wget包装类
 * 
 */
public class WgetWrapper {
	private static Logger logger = Logger.getLogger(WgetWrapper.class);
	private boolean working = true;
	private String url;
	private String filePath;
	private Integer code;
	private Long startFileSize, fileSize;
	private Date beginTime, endTime;
	
	/**
	 * 构造方法
	 * 
	 * @param url URL
	 * @param filePath 下载文件存储的绝对路径
	 */
	public WgetWrapper(final String url, final String filePath) {
		this.url = url;
		this.filePath = filePath;
	}
	
	/**
	 * 是否下载成功
	 * 
	 * @return
	 */
	public boolean isSuccessDownload(){
		// code is set only when waitFor returns, so an IOException or interruption leaves it null
		// and the download counts as failed. Before download returns, working is still true and
		// the result is false.
		return !this.working && this.code!= null && this.code.intValue()==0;
	}
	
	/**
	 * 下载
	 * 
	 */
	public void download(){
		BufferedReader br = null;
		Process proc = null;
		InputStreamReader isr = null;
		
		try {
			File dstDir = new File(this.filePath).getParentFile();
			if (!dstDir.exists()){
				// File parent directory NOT exists, create it.
				dstDir.mkdirs();
			}
			this.startFileSize = FileUtil.getFileSize(this.filePath);
			// Begin
			this.beginTime = new Date();
			String downloadCommand = String.format("wget -c %s -O %s", this.url, this.filePath);
			logger.info(downloadCommand);
			// Pass arguments directly so the URL and path are not interpreted by a shell
			String[] realcmd = new String[]{"wget", "-c", this.url, "-O", this.filePath};
			ProcessBuilder pb = new ProcessBuilder(realcmd);
			pb.directory(new File("/tmp"));
			// wget writes its progress messages to stderr, so merging the streams lets the loop
			// below see the "Length:" line.
			pb.redirectErrorStream(true);
			proc = pb.start();
			isr = new InputStreamReader(proc.getInputStream());
			br = new BufferedReader(isr);
			String line = null;
			while((line = br.readLine()) != null){
				try{
					if (line.startsWith("Length: ")){
						// For a line such as "Length: 1,234,567 (1.2M)", the second token
						// "1,234,567" becomes 1234567 once commas are removed. A token that cannot
						// be parsed is logged and skipped.
						String sizeString = line.split(" ")[1];
						if (sizeString != null){
							this.fileSize = Long.parseLong(sizeString.replace(",", ""));
							logger.info("Filesize: "+this.fileSize);
						}
					}
				}catch(NumberFormatException e){
					logger.error("", e);
				}
			}
			this.code = proc.waitFor();
		} catch (IOException e) {
			logger.error(e.getMessage());
		} catch (InterruptedException e) {
			logger.error(e.getMessage());
		}finally{
			try {
				if (proc != null) {
					proc.destroy();
				}
				if (br != null) {
					br.close();
				}
				if (isr != null) {
					isr.close();
				}
			} catch (IOException e) {}
			
		}
		// Reached after the finally block, so working and endTime change even when the process
		// failed to start.
		this.working = false;
		this.endTime = new Date();
	}
	
	/**
	 * 获取Wget命令返回码
	 * 
	 * @return
	 */
	public Integer getReturnCode(){
		return this.code;
	}
	
	/**
	 * 获取下载完成率
	 * 
	 * @return
	 */
	public Integer getPercent(){
		if (this.fileSize == null || this.fileSize==0){
			return 0;
		}
		Long curFileSize = FileUtil.getFileSize(this.filePath);
		// With fileSize 2000 and 500 bytes on disk, this gives 25.0, returned as 25.
		Double percent = curFileSize.longValue()*100.0/this.fileSize.longValue();
		return percent.intValue();
	}
	
	/**
	 * 获取文件大小
	 * 
	 * @return
	 */
	public Long getFileSize(){
		return this.fileSize;
	}
	
	/**
	 * 获取网络下载速度，单位：KB/s
	 * 
	 * @return
	 */
	public float getSpeed(){
		float speed = 0;
		if (this.beginTime != null){
			Date tmpEndTime;
			if (this.endTime == null){
				tmpEndTime = new Date();
			}else{
				tmpEndTime = this.endTime;
			}
			long spendSeconds = (tmpEndTime.getTime() - this.beginTime.getTime()) / 1000;
			if (spendSeconds != 0){
				Long curFileSize = FileUtil.getFileSize(this.filePath);
				// Uses whole seconds and long division before dividing by 1000. For example,
				// 5,000,000 new bytes over 10 seconds gives 500.0, and under one second the speed
				// stays 0.
				speed = (curFileSize - this.startFileSize)/spendSeconds/1000f;
			}
			
		}
		return speed;
	}
	
	/**
	 * 获取URL
	 * 
	 * @return
	 */
	public String getUrl(){
		return this.url;
	}
	
	/**
	 * 获取文件绝对路径
	 * 
	 * @return
	 */
	public String getFilePath(){
		return this.filePath;
	}
}
