/*
 * Tests HttpWrapper with each request strategy, and HttpQueue, against an Echo servlet started
 * once per class on a local server. Echo replies with the request method and its decoded
 * parameters in key order, so each check compares what a strategy really sent with a plain string.
 * The strategy test covers default and plain GET and POST, the added hash and time of the hashed
 * strategy, an encrypting strategy whose one parameter decrypts back to the query, an unmapped
 * path and a long UTF-8 body; the queue test makes a task refuse its first try and checks it is
 * retried.
 */
package com.quasator.cclib.httplib;

import static org.junit.Assert.*;

import com.quasator.cclib.Local;
import com.quasator.cclib.crypto.CryptoFactory;
import com.quasator.cclib.httplib.HttpWrapper.HttpMethod;
import com.quasator.cclib.httplib.pool.HttpQueue;
import com.quasator.cclib.httplib.pool.HttpTask;
import com.quasator.cclib.httplib.strategy.CCEncryptStrategy;
import com.quasator.cclib.httplib.strategy.HashedStrategy;
import com.quasator.cclib.httplib.strategy.HttpRequestStrategy;
import com.quasator.cclib.httplib.strategy.PlainStrategy;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.BeforeClass;
import org.junit.Test;

/** HttpWrapper with each strategy, and the HttpQueue, against a local echo servlet. */
public class HttpWrapperTest {
	private static String echo;

	/** Answers with the parameters it got, decoded and sorted. */
	static class Echo extends HttpServlet {
		protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			// Set before any parameter is read, so a POST body is decoded as UTF-8.
			req.setCharacterEncoding("UTF-8");
			Map<String, String> sorted = new TreeMap<String, String>();
			for (Map.Entry<String, String[]> e : req.getParameterMap().entrySet()) {
				// Only the first value of a repeated parameter is kept.
				sorted.put(e.getKey(), e.getValue()[0]);
			}
			resp.setContentType("text/plain;charset=UTF-8");
			resp.getWriter().print(req.getMethod() + " " + sorted);
		}
	}

	@BeforeClass
	public static void serve() throws Exception {
		echo = Local.serve("/echo", new Echo()) + "/echo";
	}

	private static Map<String, String> params() {
		Map<String, String> p = new HashMap<String, String>();
		// The value is already percent-encoded and goes out as given, so the servlet decodes + to
		// a space and %26 to &, giving x y&z.
		p.put("q", "x+y%26z");
		return p;
	}

	@Test
	public void strategies() throws Exception {
		assertEquals("GET {q=x y&z}", new HttpWrapper().retrieve(echo, HttpMethod.GET, params(), 5));
		assertEquals("POST {q=x y&z}", new HttpWrapper(new PlainStrategy()).retrieve(echo, HttpMethod.POST, params(), 5));
		String hashed = new HttpWrapper(new HashedStrategy("salt")).retrieve(echo, HttpMethod.POST, params(), 5);
		// The hashed strategy adds a hash of 32 uppercase hex digits and a numeric time beside q.
		assertTrue(hashed, hashed.matches("POST \\{hash=[0-9A-F]{32}, q=x y&z, time=\\d+\\}"));
		// Registers a cipher under the name http; true means it was created.
		assertTrue(CryptoFactory.createCrypto("http", "0123456789abcdef", "AES"));
		String sent = new HttpWrapper(new CCEncryptStrategy(CryptoFactory.getCrypto("http"))).retrieve(echo, HttpMethod.GET, params(), 5);
		// The encrypting strategy sends everything as one parameter a; the regex keeps its value,
		// and decrypting that gives back the query exactly as the caller encoded it.
		assertEquals("q=x+y%26z", CryptoFactory.getCrypto("http").decrypt(sent.replaceAll("GET \\{a=(\\w+)\\}", "$1")));
		// For a path with no servlet the server answers with an error status, and retrieve gives
		// null instead of that body.
		assertNull(new HttpWrapper().retrieve(echo + "/missing", HttpMethod.GET, params(), 5));
		// A POST body is sent in UTF-8, and a long answer is decoded whole.
		String leaves = new String(new char[500]).replace("\0", "茶 leaves");
		Map<String, String> tea = new HashMap<String, String>();
		tea.put("t", URLEncoder.encode(leaves, "UTF-8"));
		assertEquals("POST {t=" + leaves + "}", new HttpWrapper().retrieve(echo, HttpMethod.POST, tea, 5));
	}

	@Test(timeout = 60000)
	public void queueRetriesFailedTasks() throws Exception {
		HttpQueue queue = new HttpQueue(1);
		queue.setSleepInterval(1);
		final AtomicInteger tries = new AtomicInteger();
		final CountDownLatch done = new CountDownLatch(1);
		final String[] got = new String[1];
		queue.addTask(new HttpTask() {
			public Map<String, String> getRequestParamMap() { return params(); }
			public HttpRequestStrategy getStrategy() { return new PlainStrategy(); }
			// False on the first call and true after, so the first attempt is abandoned and the
			// queue must try again; tries ends at 2.
			public boolean hookBeforeHttpAction() { return tries.incrementAndGet() > 1; }
			public boolean hookAfterHttpAction(String str, HttpRequestStrategy strategy, String taskId) {
				got[0] = str;
				done.countDown();
				return true;
			}
			public String getURLAddress() { return echo; }
		});
		// Waits 50 seconds, under the 60-second test timeout, so a task that is never retried
		// fails this assertion rather than the timeout.
		assertTrue(done.await(50, TimeUnit.SECONDS));
		assertEquals(2, tries.get());
		assertEquals("GET {q=x y&z}", got[0]);
	}
}
