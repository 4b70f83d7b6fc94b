/*
 * Runs as an endless thread that polls its HttpQueue, handles at most one task per pass, then
 * sleeps for the queue's interval. Handling calls hookBeforeHttpAction, sends a GET through
 * HttpWrapper using the task's strategy, and hands the body to hookAfterHttpAction. Any failure
 * puts the task back at the tail, so it is retried with no limit. curTask is public so that
 * HttpQueue can report it.
 */
package com.quasator.cclib.httplib.pool;

import com.quasator.cclib.httplib.HttpWrapper;
import com.quasator.cclib.httplib.strategy.HttpRequestStrategy;
import com.quasator.cclib.util.TimeUtil;

import java.util.Map;

import org.apache.log4j.Logger;

public class HttpWorker extends Thread
{
    private static Logger logger = Logger.getLogger(HttpWorker.class);
    private HttpQueue queue;
    public HttpTask curTask;

    public HttpWorker(HttpQueue q)
    {
        this.queue = q;
    }

    public void run()
    {
        // There is no exit condition, so the thread runs until the JVM stops.
        while (true)
        {
            work();
            TimeUtil.sleep(queue.getSleepInterval());
        }
    }

    private void work()
    {
        this.curTask = queue.pollTask();
        if (this.curTask != null)
        {
            // failed tasks go back into the queue to be retried
            if (!handle(this.curTask))
            {
                // A false from hookBeforeHttpAction also counts as a failure and re-queues the
                // task.
                queue.addTask(this.curTask);
            }
            this.curTask = null;
        }
    }

    private boolean handle(HttpTask task)
    {
        boolean success = false;
        if (task.hookBeforeHttpAction())
        {
            Map<String, String> paramMap = task.getRequestParamMap();
            HttpRequestStrategy strategy = task.getStrategy();
            String url = task.getURLAddress();

            HttpWrapper wrapper = new HttpWrapper(strategy);

            // The method is always GET whatever the task is, and the timeout is 10 seconds (10000
            // ms).
            String res = wrapper.retrieve(url,
                                          HttpWrapper.HttpMethod.GET,
                                          paramMap,
                                          10);

            if (res == null)
            {
                logger.warn("Http communication error");
            }
            else if (!task.hookAfterHttpAction(res, strategy, url))
            {
                logger.error("after task ");
            }
            else
            {
                success = true;
            }
        }
        return success;
    }
}
