/*
 * Holds a thread-safe FIFO of HttpTask objects and starts a fixed number of HttpWorker threads
 * when it is constructed. Each worker polls this queue with pollTask and puts failed tasks back
 * with addTask. Workers read sleepInterval between polls. appendStatusElement writes a status
 * snapshot into a dom4j element: the queue length, the worker count, and the URL and parameters of
 * each worker's in-flight task.
 */
package com.quasator.cclib.httplib.pool;

import com.quasator.cclib.httplib.QueryStringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.dom4j.Element;

public class HttpQueue
{
    /**
     * This value is passed to TimeUtil.sleep by every worker after each poll. It is read again on
     * every loop, so a change takes effect on each worker's next pass.
     */
    private int sleepInterval = 10;
    private ConcurrentLinkedQueue<HttpTask> tasks;
    private List<HttpWorker> workers;
    private int maxWorkerNum;

    public HttpQueue(int workerNum)
    {
        this.tasks = new ConcurrentLinkedQueue<HttpTask>();
        workers = new ArrayList<HttpWorker>();
        maxWorkerNum = workerNum;
        // Workers start inside the constructor and may poll before it returns; tasks is assigned
        // first, so those polls are valid.
        initialize();
    }

    private void initialize()
    {
        // A workerNum of zero or less starts no workers, and queued tasks are then never
        // processed.
        for (int i = 0; i < maxWorkerNum; i++)
        {
            HttpWorker hw = new HttpWorker(this);
            hw.start();
            workers.add(hw);
        }
    }

    public void appendStatusElement(Element pool)
    {
        Element queue = pool.addElement("httpqueue");
        queue.addAttribute("length", tasks.size() + "");
        queue.addAttribute("worknum", workers.size() + "");
        for (HttpWorker w : workers)
        {
            // curTask is copied to a local because the worker may clear it at any moment; null
            // means the worker is idle and gets no element.
            HttpTask curTask = w.curTask;
            if (curTask != null)
            {
                Element workerElem = queue.addElement("worker");
                workerElem.addAttribute("url",
                        curTask.getURLAddress());
                workerElem.addAttribute("param",
                        QueryStringUtil.createQueryString(curTask.getRequestParamMap()));
            }
        }
    }

    /**
     * Produces the same snapshot as the one-argument form, but under an element name the caller
     * chooses.
     */
    public void appendStatusElement(Element pool, String elementName)
    {
        Element queue = pool.addElement(elementName);
        queue.addAttribute("length", tasks.size() + "");
        queue.addAttribute("worknum", workers.size() + "");
        for (HttpWorker w : workers)
        {
            HttpTask curTask = w.curTask;
            if (curTask != null)
            {
                Element workerElem = queue.addElement("worker");
                workerElem.addAttribute("url",
                                        curTask.getURLAddress());
                workerElem.addAttribute("param",
                                        QueryStringUtil.createQueryString(curTask.getRequestParamMap()));
            }
        }
    }


    /**
     * ConcurrentLinkedQueue.size walks the whole queue, so its cost grows with the queue length.
     */
    public int getQueueSize()
    {
        return tasks.size();
    }

    /**
     * The queue is unbounded, so offer returns true for any non-null task.
     */
    public boolean addTask(HttpTask t)
    {
        return this.tasks.offer(t);
    }

    public HttpTask pollTask()
    {
        return this.tasks.poll();
    }

    public int getSleepInterval()
    {
        return sleepInterval;
    }

    public void setSleepInterval(int sleepInterval)
    {
        this.sleepInterval = sleepInterval;
    }


}
