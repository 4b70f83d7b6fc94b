package net.dravator.zwh.web;

import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A SOAP call through WebServiceHelper (MyAndroidHttpTransport) to a server on 127.0.0.1 that fails. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceHelperTest {

	private HttpServer server;
	/**
	 * Volatile because the server handles requests on its own thread while the test thread sets
	 * these fields.
	 */
	private volatile int status;
	private volatile String reply;

	@Before
	public void start() throws IOException {
		// Port 0 lets the system pick a free port; url() reads back the real one.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				byte[] out = reply.getBytes("UTF-8");
				ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
				// Sends the status with the exact body length before writing the body.
				ex.sendResponseHeaders(status, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private static String envelope(String content) {
		// Wraps content in a SOAP 1.1 envelope and Body.
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soap:Body>" + content + "</soap:Body></soap:Envelope>";
	}

	private static String call(String url) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("tid", "0"));
		params.add(new BasicNameValuePair("currPage", "1"));
		return WebServiceHelper.getInstance().GetResponse(WebAccessUrl.NameSpace, "wsNewsList", params, url);
	}

	@Test
	public void faultsAndHttpErrorsGiveNull() {
		status = 500;
		reply = envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>boom</faultstring></soap:Fault>");
		// HTTP 500 with a SOAP fault body gives null.
		assertNull(call(url("/ClientInterface.asmx")));

		status = 404;
		reply = "not here";
		// A 404 with a non-XML body also gives null.
		assertNull(call(url("/ClientInterface.asmx")));

		String gone = url("/ClientInterface.asmx");
		// The URL is kept from before the stop; calling it after the server is gone gives null.
		server.stop(0);
		assertNull(call(gone));
	}
}
