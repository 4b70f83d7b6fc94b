// Stand-in for the app's servers (not to be had): one small HTTP server on port 8088 and port 80 (the hosts
// of stubs/hosts) for the SOAP service (ClientInterface.asmx, StatInterface.asmx), the push, push-toggle and
// About pages, the news pages, the forum site, the QQ web-login page, pictures and videos, the video cloud
// and the microblog API; and an Apache FtpServer for picture uploads. State is kept by Backend.
// Start it in the foreground with main(), or in-process with start() and stop().
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StandInServer implements HttpHandler {
	static final int[] PORTS = { 8088, 80 };

	private static StandInServer running;

	final Backend backend;
	private final List<HttpServer> servers = new ArrayList<>();
	private FtpServer ftp;
	private ExecutorService pool;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	StandInServer(Backend backend) {
		this.backend = backend;
	}

	/** Starts the stand-in with the seed data (system property standin.data, else stubs/standin/data.json); once. */
	public static synchronized void start() throws IOException {
		if (running != null)
			return;
		File files = Files.createTempDirectory("standin").toFile();
		File data = new File(System.getProperty("standin.data", "stubs/standin/data.json"));
		Backend backend;
		try (Reader r = new InputStreamReader(Files.newInputStream(data.toPath()), StandardCharsets.UTF_8)) {
			backend = new Backend(r, files);
		}
		StandInServer s = new StandInServer(backend);
		try {
			s.listen();
		} catch (BindException e) {
			// Another copy (another class loader of the same JVM, or a stand-in started by hand) holds the port.
			s.close();
			System.err.println("standin: port 8088 in use, taking the running stand-in");
			return;
		}
		running = s;
	}

	/** Stops the stand-in started by start(); its state is dropped. */
	public static synchronized void stop() {
		if (running != null)
			running.close();
		running = null;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("standin: serving on ports 8088, 80 and FTP " + running.ftpPort() + "; files in " + running.backend.files
				+ "; Ctrl-C stops it");
		Thread.currentThread().join();
	}

	@SuppressWarnings("unchecked")
	Map<String, Object> ftpConfig() {
		return (Map<String, Object>) backend.config.get("ftp");
	}

	int ftpPort() {
		return Integer.parseInt(Backend.s(ftpConfig(), "FtpPort"));
	}

	void listen() throws IOException {
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin");
			t.setDaemon(true);
			return t;
		});
		for (int port : PORTS) {
			try {
				HttpServer h = HttpServer.create(new InetSocketAddress(port), 50);
				h.createContext("/", this);
				h.setExecutor(pool);
				h.start();
				servers.add(h);
			} catch (IOException e) {
				if (port == PORTS[0])
					throw e;
				System.err.println("standin: cannot listen on port " + port + " (" + e + "); the hosts named without a port stay dark");
			}
		}
		try {
			startFtp();
		} catch (Exception e) {
			throw new IOException("standin: FTP server: " + e, e);
		}
	}

	void startFtp() throws Exception {
		Map<String, Object> c = ftpConfig();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setPort(ftpPort());
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		data.setPassivePorts(Backend.s(c, "passivePorts"));
		listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName(Backend.s(c, "Account"));
		user.setPassword(Backend.s(c, "Password"));
		user.setHomeDirectory(backend.files.getAbsolutePath());
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		factory.getUserManager().save(user);
		ftp = factory.createServer();
		ftp.start();
	}

	void close() {
		for (HttpServer h : servers)
			h.stop(0);
		servers.clear();
		if (ftp != null)
			ftp.stop();
		if (pool != null)
			pool.shutdownNow();
	}

	// ---- HTTP ----

	@Override
	public void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath();
			Map<String, String> q = params();
			form(x.getRequestURI().getRawQuery(), q);
			if (path.endsWith(".asmx"))
				soap(x);
			else if (path.equals("/About.aspx"))
				send(x, 200, "text/html; charset=utf-8", Backend.s(backend.config, "about"));
			else if (path.equals("/api_push_state.ashx"))
				send(x, 200, "text/plain; charset=utf-8", backend.pushState(q.get("imei"), q.get("push")) ? "success" : "error");
			else if (path.equals("/api_push.ashx"))
				push(x, q);
			else if (path.startsWith("/news/"))
				newsPage(x, path.substring(6).replace(".html", ""), q.get("IsShowPic"));
			else if (path.startsWith("/files/") || path.startsWith("/file/"))
				file(x, path.startsWith("/file/") ? "video/" + path.substring(6) : path.substring(7));
			else if (path.startsWith("/img/"))
				image(x, path.substring(5));
			else if (path.startsWith("/video/") || path.startsWith("/apk/"))
				placeholder(x, path);
			else if (path.equals("/connectQQ/connect/oauth/index.php"))
				qqLogin(x, q);
			else if (path.equals("/api/t/add") || path.equals("/api/t/add_pic"))
				microblog(x);
			else if (path.startsWith("/cgi-bin/"))
				oauth(x, path.substring(9), q);
			else if (path.equals("/api/upload"))
				upload(x, q);
			else if (path.equals("/") || path.equals("/thread"))
				forum(x, q.get("pid"));
			else
				send(x, 404, "text/plain", "not found");
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, "text/plain", String.valueOf(e));
		} finally {
			x.close();
		}
	}

	static Map<String, String> params() {
		return new HashMap<String, String>() {
			@Override
			public String get(Object key) {
				String v = super.get(key);
				return v == null ? "" : v;
			}
		};
	}

	static void form(String raw, Map<String, String> into) throws IOException {
		if (raw == null)
			return;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	static void send(HttpExchange x, int status, String type, String body) throws IOException {
		send(x, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream os = x.getResponseBody();
			os.write(body);
			os.close();
		}
	}

	static byte[] body(HttpExchange x) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		InputStream in = x.getRequestBody();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			b.write(buf, 0, n);
		return b.toByteArray();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---- SOAP ----

	void soap(HttpExchange x) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body(x)));
		Element body = child(doc.getDocumentElement(), "Body");
		Element call = body == null ? null : first(body);
		String method = call != null ? call.getLocalName() : "";
		if (method.isEmpty()) {
			String action = String.valueOf(x.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
			method = action.substring(action.lastIndexOf('/') + 1);
		}
		Map<String, String> p = params();
		for (Node n = call == null ? null : call.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				p.put(n.getLocalName(), n.getTextContent());
		NodeList uid = doc.getElementsByTagNameNS("*", "strUid");
		String device = uid.getLength() > 0 ? uid.item(0).getTextContent().trim() : "";
		List<Map<String, Object>> rows = backend.call(method, p, device.isEmpty() ? "default" : device);
		if (rows == null) {
			fault(x, "unknown method " + method);
			return;
		}
		String json = gson.toJson(Collections.singletonMap("data", rows));
		send(x, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
				+ " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><" + method + "Response xmlns=\"http://tempuri.org/\"><"
				+ method + "Result>" + esc(json) + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>");
	}

	static void fault(HttpExchange x, String why) throws IOException {
		send(x, 500, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
				+ " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault><faultcode>soap:Client</faultcode>"
				+ "<faultstring>" + esc(why) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
	}

	static Element child(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && localName.equals(n.getLocalName()))
				return (Element) n;
		return null;
	}

	static Element first(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	// ---- plain pages ----

	void push(HttpExchange x, Map<String, String> q) throws IOException {
		Map<String, Object> m = backend.nextPush(q.get("imei"));
		send(x, 200, "text/xml; charset=utf-8", m == null ? "<push/>" : "<push><content>" + esc(Backend.s(m, "content"))
				+ "</content><progid>" + esc(Backend.s(m, "progid")) + "</progid></push>");
	}

	@SuppressWarnings("unchecked")
	void newsPage(HttpExchange x, String id, String textOnly) throws IOException {
		Map<String, Object> n;
		synchronized (backend) {
			n = backend.find("news", "id", id);
		}
		if (n == null) {
			send(x, 404, "text/html; charset=utf-8", "<html><body>没有这条新闻</body></html>");
			return;
		}
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(esc(Backend.s(n, "Title")))
				.append("</title><script>function size(px){document.body.style.fontSize=px+'px';}")
				.append("function zoomOut(){size(14);}function zoom(){size(17);}function zoomIn(){size(21);}</script></head><body>")
				.append("<h3>").append(esc(Backend.s(n, "Title"))).append("</h3><p>").append(esc(Backend.s(n, "addtime"))).append("</p>");
		List<String> pictures = new ArrayList<>();
		if (!Backend.s(n, "ImgUrl").isEmpty())
			pictures.add(Backend.s(n, "ImgUrl"));
		if (n.get("Images") != null)
			for (Map<String, Object> i : (List<Map<String, Object>>) n.get("Images"))
				if (!pictures.contains(Backend.s(i, "ImgUrl")))
					pictures.add(Backend.s(i, "ImgUrl"));
		if (!"1".equals(textOnly))
			for (String p : pictures)
				b.append("<p><a href=\"").append(backend.url(p)).append("\"><img src=\"").append(backend.url(p))
						.append("\" width=\"100%\"/></a></p>");
		b.append("<p>").append(esc(Backend.s(n, "Body"))).append("</p></body></html>");
		send(x, 200, "text/html; charset=utf-8", b.toString());
	}

	void forum(HttpExchange x, String pid) throws IOException {
		synchronized (backend) {
			send(x, 200, "text/html; charset=utf-8", forumPage(pid));
		}
	}

	String forumPage(String pid) {
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>社区</title></head><body>");
		if (pid.isEmpty()) {
			b.append("<h3>社区</h3>");
			for (Map<String, Object> f : backend.tab("forums")) {
				if (Backend.s(f, "parent").equals("0")) {
					b.append("<h4>").append(esc(Backend.s(f, "Title"))).append("</h4>");
					continue;
				}
				b.append("<p><b>").append(esc(Backend.s(f, "Title"))).append("</b></p><ul>");
				for (Map<String, Object> t : backend.tab("threads"))
					if (Backend.s(t, "forum").equals(Backend.s(f, "id")))
						b.append("<li><a href=\"/thread?pid=").append(Backend.s(t, "pid")).append("\">").append(esc(Backend.s(t, "Title")))
								.append("</a> ").append(esc(backend.nick(Backend.s(t, "uid")))).append("</li>");
				b.append("</ul>");
			}
		} else {
			for (Map<String, Object> t : backend.tab("threads"))
				if (Backend.s(t, "pid").equals(pid)) {
					b.append("<h3>").append(esc(Backend.s(t, "Title"))).append("</h3><p>").append(esc(backend.nick(Backend.s(t, "uid"))))
							.append(" ").append(esc(Backend.s(t, "Addtime"))).append("</p><p>").append(esc(Backend.s(t, "Content")))
							.append("</p>");
					for (String img : backend.urls(Backend.s(t, "ImgUrl")).split("\\|"))
						if (!img.isEmpty())
							b.append("<p><a href=\"").append(img).append("\"><img src=\"").append(img).append("\" width=\"100%\"/></a></p>");
				}
			for (Map<String, Object> r : backend.tab("replies"))
				if (Backend.s(r, "pid").equals(pid))
					b.append("<hr/><p>").append(esc(backend.nick(Backend.s(r, "uid")))).append("：").append(esc(Backend.s(r, "Comment")))
							.append("</p>");
			b.append("<p><a href=\"/\">返回</a></p>");
		}
		return b.append("</body></html>").toString();
	}

	/** The QQ web login: a name form; its answer redirects to the same page with ?uid=, which the app reads. */
	void qqLogin(HttpExchange x, Map<String, String> q) throws IOException {
		String page = "/connectQQ/connect/oauth/index.php";
		if (!q.get("uid").isEmpty()) {
			send(x, 200, "text/html; charset=utf-8", "<html><body>登录成功</body></html>");
		} else if (!q.get("name").trim().isEmpty()) {
			x.getResponseHeaders().set("Location", page + "?uid=" + backend.webLogin(q.get("name").trim()));
			send(x, 302, "text/html", "");
		} else {
			send(x, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>QQ登录</title></head><body>"
					+ "<form method=\"get\" action=\"" + page + "\">QQ昵称 <input name=\"name\"/> <input type=\"submit\" value=\"登录\"/>"
					+ "</form></body></html>");
		}
	}

	void file(HttpExchange x, String rel) throws IOException {
		File f = new File(backend.files, rel).getCanonicalFile();
		if (!f.getPath().startsWith(backend.files.getCanonicalPath()) || !f.isFile()) {
			send(x, 404, "text/plain", "not found");
			return;
		}
		send(x, 200, type(rel), Files.readAllBytes(f.toPath()));
	}

	static String type(String name) {
		String n = name.toLowerCase();
		return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".mp4")
				? "video/mp4" : n.endsWith(".3gp") ? "video/3gpp" : n.endsWith(".apk") ? "application/vnd.android.package-archive"
				: "application/octet-stream";
	}

	/** A seeded picture: one solid colour, told apart by its name. */
	static void image(HttpExchange x, String name) throws IOException {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
		g.fillRect(0, 0, 160, 120);
		g.dispose();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, name.toLowerCase().endsWith(".png") ? "png" : "jpg", b);
		send(x, 200, type(name), b.toByteArray());
	}

	/** A seeded video or apk, which has no content here: an MP4 "ftyp" box, or an empty archive. */
	static void placeholder(HttpExchange x, String path) throws IOException {
		byte[] ftyp = { 0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'm', 'p', '4', '1' };
		send(x, 200, type(path), path.startsWith("/video/") ? ftyp : new byte[] { 'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0 });
	}

	// ---- video cloud and microblog ----

	/** The video cloud: POST /api/upload?userid=&title=&…&filename=, the raw video as the body; answers its id. */
	void upload(HttpExchange x, Map<String, String> q) throws IOException {
		byte[] data = body(x);
		String length = x.getRequestHeaders().getFirst("Content-Length");
		if (data.length == 0 || length != null && Long.parseLong(length.trim()) != data.length) {
			send(x, 400, "text/plain", "incomplete upload");
			return;
		}
		String user = q.get("userid").replaceAll("[^A-Za-z0-9_-]", "");
		send(x, 200, "text/plain; charset=utf-8", backend.addVideo(user.isEmpty() ? "0" : user, data, q));
	}

	/** The microblog API: /api/t/add (a form) and /api/t/add_pic (multipart with the picture "pic"); posts need a bound token. */
	void microblog(HttpExchange x) throws IOException {
		Map<String, String> fields = params();
		String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		byte[] data = body(x);
		String pic = "";
		if (type.startsWith("multipart/form-data")) {
			byte[][] picture = new byte[1][];
			String[] picName = new String[1];
			multipart(data, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), fields, picture, picName);
			if (picture[0] != null)
				pic = backend.saveFile("weibo/" + System.nanoTime() + "-" + picName[0].replaceAll("[^A-Za-z0-9._-]", ""), picture[0]);
		} else {
			form(new String(data, StandardCharsets.ISO_8859_1), fields);
		}
		// A post is accepted on the oauth_token value alone. Under OAuth 1.0 the request would
		// also have to carry a signature made with the token secret, and that signature is never
		// checked here.
		if (fields.get("content").trim().isEmpty() || x.getRequestURI().getPath().endsWith("add_pic") && pic.isEmpty()
				|| !oauthBound.contains(fields.get("oauth_token"))) {
			send(x, 200, "application/json; charset=utf-8", "{\"ret\":1,\"msg\":\"error\",\"errcode\":4,\"data\":null}");
			return;
		}
		backend.addMicroblog(fields, pic);
		send(x, 200, "application/json; charset=utf-8", "{\"ret\":0,\"msg\":\"ok\",\"errcode\":0,\"data\":{\"id\":\""
				+ backend.microblog.size() + "\",\"time\":" + System.currentTimeMillis() / 1000 + "}}");
	}

	/** The microblog's OAuth 1.0 binding: request_token (remembers oauth_callback), authorize, access_token (remembered for posts). */
	private final Map<String, String[]> oauthPending = new HashMap<>();
	private final Set<String> oauthBound = Collections.synchronizedSet(new HashSet<String>());

	/**
	 * Only the token and verifier values are checked. oauth_signature, oauth_consumer_key,
	 * oauth_timestamp and oauth_nonce are never read, although OAuth 1.0 requires the server to
	 * verify a signature on each of these requests. The secrets handed out ("s…" and "as…")
	 * therefore play no part.
	 */
	synchronized void oauth(HttpExchange x, String step, Map<String, String> q) throws IOException {
		String token = q.get("oauth_token");
		String[] pending = oauthPending.get(token);
		if (step.equals("request_token") && !q.get("oauth_callback").isEmpty()) {
			String t = "rq" + System.nanoTime();
			oauthPending.put(t, new String[] { q.get("oauth_callback"), "v" + System.nanoTime() });
			send(x, 200, "text/plain", "oauth_token=" + t + "&oauth_token_secret=s" + t);
		} else if (step.equals("authorize") && pending != null) {
			// The authorize step redirects to the remembered callback at once, with no sign-in or
			// consent page. Under OAuth 1.0 the server first identifies the resource owner and
			// asks them to approve the access.
			String to = esc(pending[0] + "?oauth_token=" + token + "&oauth_verifier=" + pending[1]);
			send(x, 200, "text/html; charset=utf-8", "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + to
					+ "\"/></head><body><a href=\"" + to + "\">授权</a></body></html>");
		} else if (step.equals("access_token") && pending != null && pending[1].equals(q.get("oauth_verifier"))) {
			oauthPending.remove(token);
			oauthBound.add("at" + token);
			send(x, 200, "text/plain", "oauth_token=at" + token + "&oauth_token_secret=as" + token + "&name=t_" + token.substring(2));
		} else
			send(x, 401, "text/plain", "oauth: bad request");
	}

	/** Splits a multipart/form-data body into text fields and the one file part. */
	static void multipart(byte[] data, String boundary, Map<String, String> fields, byte[][] file, String[] fileName) {
		String all = new String(data, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0)
				continue;
			String headers = part.substring(0, head);
			String content = part.substring(head + 4);
			if (content.endsWith("\r\n"))
				content = content.substring(0, content.length() - 2);
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!name.find())
				continue;
			java.util.regex.Matcher fn = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			if (fn.find()) {
				file[0] = content.getBytes(StandardCharsets.ISO_8859_1);
				fileName[0] = fn.group(1);
			} else {
				fields.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}
}
