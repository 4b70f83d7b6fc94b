/*
 * Fetches a URL and returns the response body as a UTF-8 string, or null when anything goes wrong.
 * The request itself is built by a pluggable strategy from the URL, method and parameters.
 * retrieve then configures a new client for each call, runs the request, accepts only status 200
 * and reads the whole entity into memory. The client's connection manager is shut down in the
 * finally block, so it is released on every path.
 */
package com.quasator.cclib.httplib;

import com.quasator.cclib.httplib.strategy.HttpRequestStrategy;
import com.quasator.cclib.httplib.strategy.PlainStrategy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.log4j.Logger;

public class HttpWrapper
{
    private static Logger logger = Logger.getLogger(HttpWrapper.class);
    /**
     * Builds the request object for every retrieve call; it is fixed when the wrapper is
     * constructed.
     */
    private HttpRequestStrategy strategy;

    public static enum HttpMethod
    {
        GET, POST
    };

    public HttpWrapper()
    {
        this.strategy = new PlainStrategy();
    }

    public HttpWrapper(HttpRequestStrategy strategy)
    {
        this.strategy = strategy;
    }

    /**
     * Returns null in four cases: the strategy gives no request, the status is not 200, the
     * response has no entity, or an IOException occurs. The timeout applies to both connecting and
     * reading.
     */
    public String retrieve(String url, HttpMethod method,
            Map<String, String> params, int timeOutInSecond)
    {
        // A fresh client per call means no connections are reused between calls.
        HttpClient client = new DefaultHttpClient();
        try
        {

            client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
                    HttpVersion.HTTP_1_1);
            client.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
                    "Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1)");
            // With expect-continue off, any request body is sent at once instead of waiting for a
            // 100 Continue reply.
            client.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE,
                    false);
            client.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET,
                    "UTF-8");
            // Seconds become milliseconds, so a timeout of 10 gives 10000 ms for the connect limit
            // and the socket-read limit alike.
            HttpConnectionParams.setConnectionTimeout(client.getParams(),
                    timeOutInSecond * 1000);
            HttpConnectionParams.setSoTimeout(client.getParams(),
                    timeOutInSecond * 1000);
            HttpRequestBase request = strategy.createRequest(url, method, params);

            if (request == null)
            {
                logger.info("NULL request. " + url);
                return null;
            }

            HttpResponse response = client.execute(request);

            int responseCode = response.getStatusLine().getStatusCode();
            // Any other code yields null, including other 2xx codes such as 204 and all redirects.
            if (responseCode != HttpStatus.SC_OK)
            {
                logger.info("Error reponse code: " + responseCode + " "
                        + request.getRequestLine());
                return null;
            }

            HttpEntity entity = response.getEntity();

            if (entity != null)
            {
                ByteArrayOutputStream sb = new ByteArrayOutputStream();

                InputStream instream = entity.getContent();

                byte[] tmp = new byte[2048];

                int length = 0;
                // The body is read in 2048-byte chunks until end of stream, then decoded once as UTF-8.
                while ((length = instream.read(tmp)) != -1)
                {
                    sb.write(tmp, 0, length);
                }
                instream.close();

                return sb.toString("UTF-8");
            }
            else
            {
                logger.info("NULL entity. " + url);
                return null;
            }
        }
        catch (IOException e)
        {

            // The exception is only logged, and control falls through to the final return of null.
            logger.error(e.getMessage());
        }
        finally
        {
            // Runs after the early returns as well as after an exception.
            client.getConnectionManager().shutdown();
        }

        return null;
    }
}
