/*
 * Contract for one unit of work run by HttpWorker: it supplies the URL, parameters and strategy,
 * plus hooks run before and after the request.
 */
package com.quasator.cclib.httplib.pool;

import com.quasator.cclib.httplib.strategy.HttpRequestStrategy;

import java.util.Map;

public interface HttpTask
{
    Map<String, String> getRequestParamMap();

    HttpRequestStrategy getStrategy();

    boolean hookBeforeHttpAction();

    boolean hookAfterHttpAction(String str , HttpRequestStrategy strategy , String taskId);

    String getURLAddress();
}
