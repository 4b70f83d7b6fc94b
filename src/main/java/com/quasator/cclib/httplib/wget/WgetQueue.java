/*
 * Holds pending download tasks in a lock-free queue shared by a fixed set of WgetWorker threads,
 * which are started in the constructor and keep polling it. Producers call addTask, and workers
 * take tasks with pollTask and offer failed ones back. appendStatusElement writes the queue
 * length, the worker count, and each busy worker's URL, percent and speed into a dom4j element.
 */
package com.quasator.cclib.httplib.wget;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.dom4j.Element;

/**
 * Wget任务队列
 * 
 */
public class WgetQueue {
	private int sleepInterval = 10;
	private int maxWorkerNum;
	private ConcurrentLinkedQueue<WgetTask> tasks = new ConcurrentLinkedQueue<WgetTask>();
	private List<WgetWorker> workers = new ArrayList<WgetWorker>();
	
	/**
	 * 构造方法
	 * @param workerNum
	 */
	public WgetQueue(final int workerNum) {
		this.maxWorkerNum = workerNum;
		this.initialize();
	}
	
	/**
	 * 初始化队列
	 */
	private void initialize(){
		// Each worker starts as soon as it is created, so polling begins before the constructor
		// returns. A count of zero or less starts no workers.
		for(int i = 0; i<this.maxWorkerNum; i++){
			WgetWorker w = new WgetWorker(this);
			w.start();
			this.workers.add(w);
		}
	}
	
	/**
	 * 添加队列状态
	 * @param root
	 */
	public void appendStatusElement(final Element root){
		Element ele = root.addElement("wgetqueue");
		ele.addAttribute("length", new StringBuilder().append(this.tasks.size()).toString());
		ele.addAttribute("worknum", new StringBuilder().append(this.workers.size()).toString());
		for (WgetWorker w : this.workers){
			// curTask is read once into a local because the worker thread sets it to null when a
			// task ends. Idle workers get no element.
			WgetTask tmpTask = w.curTask;
			if (tmpTask != null){
				Element wrk = ele.addElement("worker");
				wrk.addAttribute("url", tmpTask.getURLAddress());
				if (w.wrapper != null){
					wrk.addAttribute("percent", w.wrapper.getPercent().toString());
					wrk.addAttribute("speed", new StringBuilder().append(w.wrapper.getSpeed()).toString());
				}
			}
		}
	}
	
	/**
	 * 获取队列大小
	 * 
	 * @return
	 */
	public int getQueueSize(){
		return this.tasks.size();
	}
	
	/**
	 * 添加任务
	 * 
	 * @param t
	 * @return
	 */
	public boolean addTask(final WgetTask t){
		return this.tasks.offer(t);
	}
	
	/**
	 * 取出任务
	 * @return
	 */
	public WgetTask pollTask(){
		return this.tasks.poll();
	}

	public int getSleepInterval() {
		return sleepInterval;
	}

	public void setSleepInterval(final int sleepInterval) {
		this.sleepInterval = sleepInterval;
	}
}
