package net.dravator.zwh.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import net.dravator.zwh.entity.NewsListEntity;
import net.dravator.zwh.push.ParseXML;
import net.dravator.zwh.push.ZwhParseMessageXML;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;

/** A SOAP call through WebServiceHelper (MyAndroidHttpTransport) to a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceHelperTest {

	private HttpServer server;
	private volatile int status;
	private volatile String reply;
	private volatile String soapAction, sysHeader, body;

	@Before
	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				soapAction = ex.getRequestHeaders().getFirst("SOAPAction");
				sysHeader = ex.getRequestHeaders().getFirst("sys");
				body = new String(readAll(ex.getRequestBody()), "UTF-8");
				byte[] out = reply.getBytes("UTF-8");
				ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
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
	public void replyResultTextIsTheJson() {
		status = 200;
		reply = envelope("<wsNewsListResponse xmlns=\"http://tempuri.org/\"><wsNewsListResult>"
				+ "{\"data\":[{\"id\":\"1\",\"Title\":\"A &amp; B &lt;新&gt;\"}]}</wsNewsListResult></wsNewsListResponse>");
		String result = call(url("/ClientInterface.asmx"));

		assertEquals("{\"data\":[{\"id\":\"1\",\"Title\":\"A & B <新>\"}]}", result);
		assertEquals("http://tempuri.org/wsNewsList", soapAction);
		// The connection is the project's: ParamEntity's fields go out as HTTP headers.
		assertEquals(Build.MODEL, sysHeader);
		assertTrue(body, body.matches("(?s).*MySoapHeader.*strKey[^>]*>android<.*"));
		assertTrue(body, body.matches("(?s).*<wsNewsList[^>]*>\\s*<tid[^>]*>0</tid>\\s*<currPage[^>]*>1</currPage>.*"));
		NewsListEntity news = (NewsListEntity) JsonParse.getJsonParse().parseWebDataToList("data", result, NewsListEntity.class).get(0);
		assertEquals("A & B <新>", news.getTitle());
	}

	@Test
	public void faultsAndHttpErrorsGiveNull() {
		status = 500;
		reply = envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>boom</faultstring></soap:Fault>");
		assertNull(call(url("/ClientInterface.asmx")));

		status = 404;
		reply = "not here";
		assertNull(call(url("/ClientInterface.asmx")));

		String gone = url("/ClientInterface.asmx");
		server.stop(0);
		assertNull(call(gone));
	}

	@Test
	public void pushReplyFillsContentAndProgid() {
		status = 200;
		reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><push><content>新消息 &amp; more</content><progid>12</progid></push>";
		ParseXML parseXML = new ParseXML();
		InputStream in = parseXML.getFile(url("/api_push.ashx?push=on"), RuntimeEnvironment.getApplication());
		ZwhParseMessageXML.content = "";
		parseXML.parseXml(new ZwhParseMessageXML(), new InputSource(in));
		assertEquals("新消息 & more", ZwhParseMessageXML.content);
		assertEquals("12", ZwhParseMessageXML.progid);

		status = 404;
		assertNull(parseXML.getFile(url("/api_push.ashx"), RuntimeEnvironment.getApplication()));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
