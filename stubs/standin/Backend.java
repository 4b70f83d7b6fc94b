// Stand-in for the app's servers (not to be had): the state they keep and the SOAP operations of
// ClientInterface.asmx and StatInterface.asmx. The state lives in memory, seeded from data.json; what a
// call writes, later reads return. Each operation answers a list of rows that becomes {"data":[...]}.
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
class Backend {
	static final int PAGE = 20;

	final Map<String, Object> config;
	final String media;
	/** The FTP root: uploaded pictures, avatars and videos, served under /files/. */
	final File files;
	private final Map<String, Object> tables;
	private int nextId = 10000;
	/** Per device (SOAP header strUid): subscribed columns, my forums, push on/off, pushes seen. */
	private final Map<String, Set<String>> rss = new HashMap<>(), myForums = new HashMap<>(), pushed = new HashMap<>();
	private final Map<String, String> pushState = new HashMap<>();
	/** Append-only logs: feedback, play statistics, microblog posts. */
	final List<Map<String, Object>> feedback = new ArrayList<>(), stats = new ArrayList<>(), microblog = new ArrayList<>();

	Backend(Reader data, File files) {
		tables = new Gson().fromJson(data, new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
		config = (Map<String, Object>) tables.get("config");
		media = (String) config.get("media");
		this.files = files;
	}

	// ---- helpers ----

	List<Map<String, Object>> tab(String name) {
		Object t = tables.get(name);
		if (t == null) {
			t = new ArrayList<Map<String, Object>>();
			tables.put(name, t);
		}
		return (List<Map<String, Object>>) t;
	}

	static String s(Map<String, ?> row, String key) {
		Object v = row == null ? null : row.get(key);
		return v == null ? "" : v.toString();
	}

	static Map<String, Object> row(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	Map<String, Object> find(String table, String key, String value) {
		for (Map<String, Object> r : tab(table))
			if (s(r, key).equals(value))
				return r;
		return null;
	}

	List<Map<String, Object>> all(String table, String key, String value) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> r : tab(table))
			if (value == null || s(r, key).equals(value))
				out.add(r);
		return out;
	}

	String count(String table, String key, String value) {
		return String.valueOf(all(table, key, value).size());
	}

	String newId() {
		return String.valueOf(nextId++);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** A stored path ("/img/a.jpg", "/files/bbs/…") as the URL the app loads. */
	String url(String path) {
		if (path.isEmpty() || path.startsWith("http"))
			return path;
		return media + (path.startsWith("/") ? "" : "/") + path;
	}

	/** "|"-joined stored paths as "|"-joined URLs. */
	String urls(String paths) {
		StringBuilder b = new StringBuilder();
		for (String p : paths.split("\\|"))
			if (!p.trim().isEmpty())
				b.append(b.length() > 0 ? "|" : "").append(url(p.trim()));
		return b.toString();
	}

	/**
	 * The pictures a client sends: FTP remote paths joined with "|", each bare ("bid/20130212/a.jpg") or
	 * wrapped as "[img=W,H]$￥$path[/img]"; stored as "/files/path".
	 */
	static String uploaded(String sent) {
		StringBuilder b = new StringBuilder();
		for (String p : sent.split("\\|")) {
			int at = p.indexOf("$\uFFE5$");
			if (at >= 0)
				p = p.substring(at + 3);
			if (p.endsWith("[/img]"))
				p = p.substring(0, p.length() - 6);
			p = p.trim();
			while (p.startsWith("/"))
				p = p.substring(1);
			if (!p.isEmpty())
				b.append(b.length() > 0 ? "|" : "").append(p.startsWith("http") ? p : "/files/" + p);
		}
		return b.toString();
	}

	static int num(String text, int dflt) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	static <T> List<T> page(List<T> list, String currPage) {
		int from = (Math.max(num(currPage, 1), 1) - 1) * PAGE;
		return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(from + PAGE, list.size())));
	}

	static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list, final String key) {
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return num(s(b, key), 0) - num(s(a, key), 0);
			}
		});
		return list;
	}

	static List<Map<String, Object>> status(String status) {
		List<Map<String, Object>> l = new ArrayList<>();
		l.add(row("status", status));
		return l;
	}

	static List<Map<String, Object>> ok(boolean done) {
		return status(done ? "Success" : "error");
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	Map<String, Object> user(String uid) {
		return find("users", "uid", uid);
	}

	String nick(String uid) {
		Map<String, Object> u = user(uid);
		return u == null ? "网友" : s(u, "NickName");
	}

	String head(String uid) {
		return url(s(user(uid), "HeadImg"));
	}

	boolean follows(String from, String to) {
		for (Map<String, Object> f : tab("follows"))
			if (s(f, "from").equals(from) && s(f, "to").equals(to))
				return true;
		return false;
	}

	private static final String[] PROFILE = { "NickName", "Level", "Birthday", "Name", "Address", "Other", "SuperModerator",
			"AffectiveStatus", "LookingFor", "Sex" };

	/** A user as UserDetailEntity reads it, seen by myuid. */
	Map<String, Object> userView(Map<String, Object> u, String myuid) {
		String uid = s(u, "uid");
		Map<String, Object> r = row("status", "ok", "uid", uid, "HeadImg", url(s(u, "HeadImg")));
		for (String k : PROFILE)
			r.put(k, s(u, k));
		r.put("Posts", count("threads", "uid", uid));
		r.put("Collects", count("collects", "uid", uid));
		r.put("Fans", count("follows", "to", uid));
		r.put("Watch", count("follows", "from", uid));
		r.put("ischeck", "0");
		r.put("AtteState", follows(myuid, uid) ? "1" : "-1");
		return r;
	}

	List<Map<String, Object>> one(Map<String, Object> r) {
		List<Map<String, Object>> l = new ArrayList<>();
		if (r != null)
			l.add(r);
		return l;
	}

	Map<String, Object> column(Map<String, Object> c, String dev) {
		Map<String, Object> r = row("id", s(c, "id"), "Title", s(c, "Title"));
		if (!s(c, "parent").equals("0")) {
			r.put("Attribute", s(c, "Attribute"));
			r.put("ImgUrl", url(s(c, "ImgUrl")));
			r.put("IsDefault", s(c, "IsDefault"));
			r.put("Selected", subscribed(c, dev) ? "1" : "0");
		}
		return r;
	}

	boolean subscribed(Map<String, Object> c, String dev) {
		return !s(c, "IsDefault").equals("0") || set(rss, dev).contains(s(c, "id"));
	}

	static Set<String> set(Map<String, Set<String>> m, String key) {
		Set<String> s = m.get(key);
		if (s == null)
			m.put(key, s = new LinkedHashSet<>());
		return s;
	}

	Map<String, Object> news(Map<String, Object> n) {
		Map<String, Object> c = find("columns", "id", s(n, "typeid"));
		return row("id", s(n, "id"), "Title", s(n, "Title"), "Subtitle", s(n, "Subtitle"), "ImgUrl", url(s(n, "ImgUrl")),
				"Comment", count("comments", "progid", s(n, "id")), "typeid", s(n, "typeid"), "Attribute", s(c, "Attribute"),
				"AttributeOfNew", s(c, "Attribute"), "TimeSpan", s(n, "TimeSpan"), "addtime", s(n, "addtime"), "columnTitle",
				s(c, "Title"));
	}

	List<Map<String, Object>> newsList(List<Map<String, Object>> items, String currPage) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> n : page(items, currPage))
			out.add(news(n));
		return out;
	}

	Map<String, Object> clip(Map<String, Object> v) {
		return row("id", s(v, "id"), "Title", s(v, "Title"), "ImgUrl", url(s(v, "ImgUrl")), "Comment",
				count("comments", "progid", s(v, "id")), "VodUrl", url(s(v, "VodUrl")), "NewsContent", s(v, "NewsContent"),
				"TimeLength", s(v, "TimeLength"), "VideoID", s(v, "id"));
	}

	List<Map<String, Object>> clips(List<Map<String, Object>> items) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> v : items)
			out.add(clip(v));
		return out;
	}

	Map<String, Object> thread(Map<String, Object> t, String myuid) {
		String pid = s(t, "pid"), uid = s(t, "uid");
		Map<String, Object> r = row("pid", pid, "tid", pid, "uid", uid, "Title", s(t, "Title"), "PostAuthor", nick(uid),
				"NickName", nick(uid), "HeadImg", head(uid), "Addtime", s(t, "Addtime"), "CommentNum", count("replies", "pid", pid),
				"ReadNum", s(t, "ReadNum"), "ImgUrl", urls(s(t, "ImgUrl")), "Content", s(t, "Content"));
		boolean collected = false;
		for (Map<String, Object> c : tab("collects"))
			collected |= s(c, "uid").equals(myuid) && s(c, "tid").equals(pid);
		r.put("CollStatus", collected ? "1" : "0");
		return r;
	}

	List<Map<String, Object>> threads(List<Map<String, Object>> list, String currPage, String myuid) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> t : page(newestFirst(list, "pid"), currPage))
			out.add(thread(t, myuid));
		return out;
	}

	/** Users whose ids are in uids, as list rows seen by myuid (AtteState "1" following, "0" not). */
	List<Map<String, Object>> people(List<String> uids, String myuid) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (String uid : uids) {
			Map<String, Object> u = user(uid);
			if (u != null) {
				Map<String, Object> r = userView(u, myuid);
				r.put("AtteState", follows(myuid, uid) ? "1" : "0");
				out.add(r);
			}
		}
		return out;
	}

	String saveFile(String relPath, byte[] data) throws IOException {
		File f = new File(files, relPath);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
		return "/files/" + relPath;
	}

	// ---- the SOAP operations ----

	/** Runs one operation; p holds the request's parameters, dev the device (SOAP header strUid). */
	synchronized List<Map<String, Object>> call(String m, Map<String, String> p, String dev) throws IOException {
		List<Map<String, Object>> out = new ArrayList<>();
		switch (m) {
		case "wsStartImage":
			return one(row("ImgUrl", url((String) config.get("startImage"))));
		case "wsUpdateVersion":
			return one(new LinkedHashMap<>((Map<String, Object>) config.get("update")));
		case "wsAppDownLoad":
			for (Map<String, Object> a : page((List<Map<String, Object>>) config.get("apps"), p.get("currPage")))
				out.add(row("Title", s(a, "Title"), "ImgUrl", url(s(a, "ImgUrl")), "AndroidUrl", s(a, "AndroidUrl")));
			return out;
		case "wsUserSugges":
			feedback.add(row("uid", p.get("uid"), "content", p.get("content"), "email", p.get("email"), "time", now()));
			return ok(!blank(p.get("content")));
		case "wsStatProgram":
			stats.add(new LinkedHashMap<String, Object>(p));
			return ok(true);

		// news, columns, subscriptions
		case "wsTypeUserRssList":
			for (Map<String, Object> c : tab("columns"))
				if (!s(c, "parent").equals("0") && subscribed(c, dev))
					out.add(row("id", s(c, "id"), "Title", s(c, "Title"), "Attribute", s(c, "Attribute"), "ImgUrl", url(s(c, "ImgUrl"))));
			return out;
		case "wsTypeRssList":
			for (Map<String, Object> c : all("columns", "parent", p.get("tid")))
				out.add(column(c, dev));
			return out;
		case "wsTypeRss": {
			Map<String, Object> c = find("columns", "id", p.get("tid"));
			if (c == null || s(c, "parent").equals("0") || !s(c, "IsDefault").equals("0"))
				return ok(false);
			if ("1".equals(p.get("oper")))
				set(rss, dev).add(s(c, "id"));
			else
				set(rss, dev).remove(s(c, "id"));
			return ok(true);
		}
		case "wsNewsList": {
			String tid = p.get("tid");
			List<Map<String, Object>> items = new ArrayList<>();
			for (Map<String, Object> n : tab("news")) {
				String a = s(find("columns", "id", s(n, "typeid")), "Attribute");
				if (tid.equals(s(n, "typeid")) || tid.equals("0") && (a.equals("102001") || a.equals("102002")))
					items.add(n);
			}
			return newsList(newestFirst(items, "id"), p.get("currPage"));
		}
		case "wsNewsTopList": {
			String tid = p.get("tid");
			List<Map<String, Object>> items = new ArrayList<>();
			for (Map<String, Object> n : tab("news"))
				if (s(n, "top").equals("1") && (tid.equals("0") || tid.equals(s(n, "typeid"))))
					items.add(n);
			return newsList(items, "1");
		}
		case "wsNewsSearchList": {
			String key = p.get("searchKey").trim();
			List<Map<String, Object>> items = new ArrayList<>();
			for (Map<String, Object> n : tab("news"))
				if (!key.isEmpty() && (s(n, "Title") + s(n, "Subtitle") + s(n, "Body")).contains(key))
					items.add(n);
			return newsList(newestFirst(items, "id"), p.get("currPage"));
		}
		case "wsNewsContent": {
			Map<String, Object> n = find("news", "id", p.get("id"));
			if (n == null)
				return out;
			return one(row("Title", s(n, "Title"), "Comment", count("comments", "progid", s(n, "id")), "NewsUrl",
					config.get("web") + "/news/" + s(n, "id") + ".html?IsShowPic=" + p.get("IsShowPic")));
		}
		case "wsNewsImage": {
			Map<String, Object> n = find("news", "id", p.get("id"));
			List<Map<String, Object>> images = n == null ? null : (List<Map<String, Object>>) n.get("Images");
			if (images != null)
				for (Map<String, Object> i : images)
					out.add(row("ImgUrl", url(s(i, "ImgUrl")), "Title", s(i, "Title"), "Intro", s(i, "Intro")));
			return out;
		}

		// comments on news, pictures, paike and baoliao (ids are unique across these)
		case "wsUserComment":
			if (blank(p.get("progid")) || blank(p.get("comment")))
				return ok(false);
			tab("comments").add(row("id", newId(), "progid", p.get("progid"), "attribute", p.get("attribute"), "uid", p.get("uid"),
					"Comment", p.get("comment"), "Addtime", now()));
			return ok(true);
		case "wsUserCommentList": {
			List<Map<String, Object>> list = all("comments", "progid", p.get("progid"));
			Collections.reverse(list);
			for (Map<String, Object> c : page(list, p.get("currPage")))
				out.add(row("uid", s(c, "uid"), "Nickname", nick(s(c, "uid")), "ImgUrl", head(s(c, "uid")), "Addtime", s(c, "Addtime"),
						"Comment", s(c, "Comment")));
			return out;
		}

		// baoliao
		case "wsBidFtp":
		case "wsBBSFtp": {
			Map<String, Object> f = (Map<String, Object>) config.get("ftp");
			String path = m.equals("wsBidFtp") ? s(f, "bid") : s(f, p.get("Code"));
			if (path.isEmpty())
				return out;
			return one(row("FtpUrl", s(f, "FtpUrl"), "FtpPort", s(f, "FtpPort"), "FtpPath", path, "Account", s(f, "Account"),
					"Password", s(f, "Password")));
		}
		case "wsBid":
			if (blank(p.get("content")))
				return ok(false);
			tab("bids").add(row("id", newId(), "uid", p.get("uid"), "Content", p.get("content"), "Attribute", p.get("attribute"),
					"mobile", p.get("mobile"), "img", uploaded(p.get("img")), "lat", p.get("lat"), "lng", p.get("lng"), "PositionPath",
					p.get("PositionPath"), "Addtime", now()));
			return ok(true);
		case "wsBidList": {
			String tab = p.get("attribute");
			List<Map<String, Object>> list = newestFirst(tab.equals("109003") ? all("bids", "uid", p.get("uid")) : all("bids", null, null), "id");
			if (tab.equals("109001"))
				Collections.sort(list, new Comparator<Map<String, Object>>() {
					public int compare(Map<String, Object> a, Map<String, Object> b) {
						return num(count("comments", "progid", s(b, "id")), 0) - num(count("comments", "progid", s(a, "id")), 0);
					}
				});
			for (Map<String, Object> b : page(list, p.get("currPage")))
				out.add(row("id", s(b, "id"), "Content", s(b, "Content"), "Comment", count("comments", "progid", s(b, "id")), "Attribute",
						s(b, "Attribute")));
			return out;
		}
		case "wsBidContent": {
			Map<String, Object> b = find("bids", "id", p.get("progid"));
			if (b == null)
				return out;
			boolean anonymous = s(b, "Attribute").equals("110001");
			return one(row("uid", s(b, "uid"), "NickName", anonymous ? s(b, "PositionPath") : nick(s(b, "uid")), "Addtime",
					s(b, "Addtime"), "Content", s(b, "Content"), "ImgUrl", anonymous ? "" : head(s(b, "uid")), "ImgList", urls(s(b, "img")),
					"BidImgList", urls(s(b, "img"))));
		}

		// paike
		case "wsNewsClapTop":
			return clips(all("clips", "top", "1"));
		case "wsNewsClapIndex":
			for (Map<String, Object> g : tab("clapGroups")) {
				List<Map<String, Object>> items = newestFirst(all("clips", "group", s(g, "id")), "id");
				out.add(row("id", s(g, "id"), "Title", s(g, "Title"), "List", clips(items.subList(0, Math.min(4, items.size())))));
			}
			return out;
		case "wsNewsClapList":
			return clips(page(newestFirst(all("clips", "group", p.get("tid")), "id"), p.get("currPage")));
		case "wsNewsClapType":
			for (Map<String, Object> g : tab("clapGroups"))
				out.add(row("id", s(g, "id"), "Title", s(g, "Title")));
			return out;
		case "wsPaiKe": {
			Map<String, Object> video = find("videos", "id", p.get("VodId"));
			Map<String, Object> g = find("clapGroups", "uploads", "1");
			if (video == null || g == null || blank(p.get("Title")))
				return ok(false);
			tab("clips").add(row("id", newId(), "group", s(g, "id"), "uid", p.get("Uid"), "Title", p.get("Title"), "Lable", p.get("Lable"),
					"NewsContent", p.get("Content"), "ImgUrl", "/img/video.jpg", "VodUrl", s(video, "VodUrl"), "TimeLength", ""));
			return ok(true);
		}

		// forum
		case "wsBBSList":
			for (Map<String, Object> f : all("forums", "parent", p.get("tid")))
				out.add(row("id", s(f, "id"), "Title", s(f, "Title"), "ImgUrl", url(s(f, "ImgUrl")), "IsRss",
						set(myForums, dev).contains(s(f, "id")) ? "1" : "0"));
			return out;
		case "wsBBSRssOper": {
			Map<String, Object> f = find("forums", "id", p.get("id"));
			if (f == null || s(f, "parent").equals("0"))
				return ok(false);
			if ("1".equals(p.get("oper")))
				set(myForums, dev).add(s(f, "id"));
			else
				set(myForums, dev).remove(s(f, "id"));
			return ok(true);
		}
		case "wsBBSMyList":
			for (String id : set(myForums, dev)) {
				Map<String, Object> f = find("forums", "id", id);
				out.add(row("id", id, "Name", s(f, "Title"), "ImgUrl", url(s(f, "ImgUrl")), "ParentName",
						s(find("forums", "id", s(f, "parent")), "Title")));
			}
			return out;
		case "wsBBSPostList":
			return threads(all("threads", "forum", p.get("tid")), p.get("currPage"), "");
		case "wsBBSUserPostList":
			return threads(all("threads", "uid", p.get("uid")), p.get("currPage"), "");
		case "wsBBSPostDetail": {
			Map<String, Object> t = find("threads", "pid", p.get("tid"));
			if (t == null)
				return out;
			t.put("ReadNum", String.valueOf(num(s(t, "ReadNum"), 0) + 1));
			return one(thread(t, p.get("myuid")));
		}
		case "wsBBSPostReplyList": {
			Map<String, Object> t = find("threads", "pid", p.get("pid"));
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> r : all("replies", "pid", p.get("pid")))
				if (!"1".equals(p.get("IsthreadStarter")) || s(r, "uid").equals(s(t, "uid")))
					list.add(r);
			for (Map<String, Object> r : page(list, p.get("currPage")))
				out.add(row("rid", s(r, "rid"), "uid", s(r, "uid"), "NickName", nick(s(r, "uid")), "HeadImg", head(s(r, "uid")), "Addtime",
						s(r, "Addtime"), "Comment", s(r, "Comment"), "ImgUrl", urls(s(r, "ImgUrl"))));
			return out;
		}
		case "wsBBSUserPost": {
			Map<String, Object> f = find("forums", "id", p.get("tid"));
			if (user(p.get("uid")) == null || f == null || s(f, "parent").equals("0") || blank(p.get("title")))
				return ok(false);
			tab("threads").add(row("pid", newId(), "forum", p.get("tid"), "uid", p.get("uid"), "Title", p.get("title"), "Content",
					p.get("comment"), "ImgUrl", uploaded(p.get("ImgUrlPath")), "lat", p.get("lat"), "lng", p.get("lng"), "ReadNum", "0",
					"Addtime", now()));
			return ok(true);
		}
		case "wsBBSUserReplyPost":
			if (user(p.get("uid")) == null || find("threads", "pid", p.get("pid")) == null
					|| blank(p.get("comment")) && blank(p.get("ImgUrlPath")))
				return ok(false);
			tab("replies").add(row("rid", newId(), "pid", p.get("pid"), "uid", p.get("uid"), "Comment", p.get("comment"), "ImgUrl",
					uploaded(p.get("ImgUrlPath")), "lat", p.get("lat"), "lng", p.get("lng"), "Addtime", now()));
			return ok(true);
		case "wsDelBBSPost": {
			Map<String, Object> t = find("threads", "pid", p.get("tid"));
			if (t == null)
				return ok(false);
			tab("threads").remove(t);
			tab("replies").removeAll(all("replies", "pid", p.get("tid")));
			tab("collects").removeAll(all("collects", "tid", p.get("tid")));
			return ok(true);
		}
		case "wsDelBBSPostReply": {
			Map<String, Object> r = find("replies", "rid", p.get("pid"));
			return ok(r != null && s(r, "pid").equals(p.get("tid")) && tab("replies").remove(r));
		}
		case "wsCollectBBSPost":
			if (user(p.get("uid")) == null || find("threads", "pid", p.get("tid")) == null)
				return ok(false);
			for (Map<String, Object> c : all("collects", "uid", p.get("uid")))
				if (s(c, "tid").equals(p.get("tid")))
					return status("collectalready");
			tab("collects").add(row("uid", p.get("uid"), "tid", p.get("tid")));
			return ok(true);
		case "wsCollectBBSPostList": {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> c : all("collects", "uid", p.get("uid")))
				list.add(find("threads", "pid", s(c, "tid")));
			list.removeAll(Collections.singleton(null));
			return threads(list, p.get("currPage"), p.get("uid"));
		}
		case "wsLocationInfo": {
			final double lat = dbl(p.get("lat")), lng = dbl(p.get("lng"));
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> t : tab("threads"))
				if (dbl(s(t, "lat")) != 0 || dbl(s(t, "lng")) != 0)
					list.add(t);
			Collections.sort(list, new Comparator<Map<String, Object>>() {
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return Double.compare(dist(a, lat, lng), dist(b, lat, lng));
				}
			});
			List<Map<String, Object>> near = new ArrayList<>();
			for (Map<String, Object> t : page(list, p.get("currPage")))
				near.add(row("tid", s(t, "pid"), "pid", s(t, "pid"), "Title", s(t, "Title"), "NickName", nick(s(t, "uid")), "HeadImg",
						head(s(t, "uid")), "Lat", s(t, "lat"), "Lng", s(t, "lng")));
			return one(row("TotalPage", String.valueOf((list.size() + PAGE - 1) / PAGE), "List", near));
		}

		// users
		case "wsUserLogin":
			for (Map<String, Object> u : tab("users"))
				if ((s(u, "account").equalsIgnoreCase(p.get("account")) || s(u, "NickName").equals(p.get("account")))
						&& s(u, "password").equals(p.get("password")) && !blank(p.get("password")))
					return one(userView(u, ""));
			return status("error");
		case "wsUserReg": {
			String account = p.get("account").trim(), email = p.get("email").trim();
			if (account.isEmpty() || blank(p.get("password")))
				return status("error");
			for (Map<String, Object> u : tab("users")) {
				if (s(u, "account").equalsIgnoreCase(account) || s(u, "NickName").equals(account))
					return status("RegExistNickName");
				if (!email.isEmpty() && s(u, "email").equalsIgnoreCase(email))
					return status("RegExistEmail");
			}
			return one(userView(addUser(account, p.get("password"), email, ""), ""));
		}
		case "wsAuthorize": {
			if (blank(p.get("operid")))
				return status("error");
			Map<String, Object> u = find("users", "openid", p.get("operid"));
			return one(userView(u != null ? u : addUser("", "", "", p.get("operid")), ""));
		}
		case "wsRadUserLogin": {
			Map<String, Object> u = user(p.get("id"));
			return u == null ? out : one(userView(u, ""));
		}
		case "wsUserMessage": {
			Map<String, Object> u = user(p.get("uid"));
			return u == null ? status("error") : one(userView(u, p.get("myuid")));
		}
		case "wsEditUserInfo": {
			Map<String, Object> u = user(p.get("uid"));
			if (u == null)
				return ok(false);
			u.put("Name", p.get("Name"));
			u.put("Address", p.get("Address"));
			u.put("Birthday", p.get("BirthDay"));
			u.put("Sex", "1".equals(p.get("sex")) ? "男" : "女");
			u.put("AffectiveStatus", p.get("FeelStatus"));
			u.put("LookingFor", p.get("Friends"));
			return ok(true);
		}
		case "wsEditUserImgInfo": {
			Map<String, Object> u = user(p.get("uid"));
			byte[] jpeg;
			try {
				jpeg = Base64.getMimeDecoder().decode(p.get("ImgUrl"));
			} catch (IllegalArgumentException e) {
				jpeg = new byte[0];
			}
			if (u == null || jpeg.length == 0)
				return status("error");
			u.put("HeadImg", saveFile("avatar/" + s(u, "uid") + "-" + newId() + ".jpg", jpeg));
			return one(userView(u, ""));
		}
		case "wsLocationUserInfo": {
			String name = p.get("username").trim();
			for (Map<String, Object> u : tab("users"))
				if (!name.isEmpty() && s(u, "NickName").contains(name))
					out.add(userView(u, ""));
			return out;
		}

		// follows and letters
		case "wsUserFansOperate": {
			String uid = p.get("uid"), me = p.get("myuid");
			if (user(uid) == null || user(me) == null || uid.equals(me))
				return ok(false);
			boolean on = follows(me, uid);
			if ("1".equals(p.get("oper")) && !on)
				tab("follows").add(row("from", me, "to", uid));
			if ("0".equals(p.get("oper")))
				for (Map<String, Object> f : all("follows", "from", me))
					if (s(f, "to").equals(uid))
						tab("follows").remove(f);
			return ok(true);
		}
		case "wsUserFansList": {
			boolean fans = "1".equals(p.get("oper"));
			List<String> uids = new ArrayList<>();
			for (Map<String, Object> f : all("follows", fans ? "to" : "from", p.get("uid")))
				uids.add(s(f, fans ? "from" : "to"));
			return people(page(uids, p.get("currPage")), p.get("myuid"));
		}
		case "wsSendPrivateLetter":
			if (user(p.get("uid")) == null || user(p.get("myid")) == null || blank(p.get("Content")))
				return ok(false);
			tab("letters").add(row("from", p.get("myid"), "to", p.get("uid"), "Content", p.get("Content"), "SendTime", now()));
			return ok(true);
		case "wsPrivateLetter":
			for (Map<String, Object> l : tab("letters")) {
				String from = s(l, "from"), to = s(l, "to");
				if (from.equals(p.get("uid")) && to.equals(p.get("myid")) || from.equals(p.get("myid")) && to.equals(p.get("uid")))
					out.add(row("uid", from, "NickName", nick(from), "HeadImg", head(from), "Content", s(l, "Content"), "SendTime",
							s(l, "SendTime")));
			}
			return out;
		case "wsGetPLList": {
			Set<String> partners = new LinkedHashSet<>();
			List<Map<String, Object>> letters = new ArrayList<>(tab("letters"));
			Collections.reverse(letters);
			for (Map<String, Object> l : letters)
				if (s(l, "from").equals(p.get("uid")))
					partners.add(s(l, "to"));
				else if (s(l, "to").equals(p.get("uid")))
					partners.add(s(l, "from"));
			for (String uid : page(new ArrayList<>(partners), p.get("currPage")))
				out.add(row("uid", uid, "NickName", nick(uid), "HeadImg", head(uid)));
			return out;
		}
		default:
			return null;
		}
	}

	Map<String, Object> addUser(String account, String password, String email, String openid) {
		String uid = newId();
		Map<String, Object> u = row("uid", uid, "account", account, "password", password, "email", email, "openid", openid,
				"NickName", account.isEmpty() ? "QQ用户" + uid : account, "HeadImg", "/img/head.png", "Level", "1", "SuperModerator", "0");
		tab("users").add(u);
		return u;
	}

	static double dbl(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static double dist(Map<String, Object> t, double lat, double lng) {
		double a = dbl(s(t, "lat")) - lat, b = dbl(s(t, "lng")) - lng;
		return a * a + b * b;
	}

	// ---- the plain pages' state ----

	/** api_push_state.ashx: push on or off for a device. */
	synchronized boolean pushState(String device, String push) {
		if (!"on".equals(push) && !"off".equals(push))
			return false;
		pushState.put(device, push);
		return true;
	}

	/** api_push.ashx: the next message this device has not had yet, or null. */
	synchronized Map<String, Object> nextPush(String device) {
		if ("off".equals(pushState.get(device)))
			return null;
		List<Map<String, Object>> all = tab("push");
		Set<String> seen = set(pushed, device);
		for (int i = 0; i < all.size(); i++)
			if (seen.add(String.valueOf(i)))
				return all.get(i);
		return null;
	}

	/** The QQ web login: the user with that name, made on first use. */
	synchronized String webLogin(String name) {
		Map<String, Object> u = find("users", "openid", "web:" + name);
		if (u == null) {
			u = addUser(name, "", "", "web:" + name);
		}
		return s(u, "uid");
	}

	/** The video cloud: keeps an uploaded video of a user, to be played at config videoUrl; gives its id. */
	synchronized String addVideo(String user, byte[] data, Map<String, String> q) throws IOException {
		String id = newId();
		saveFile("video/" + user + "/" + id + ".mp4", data);
		tab("videos").add(row("id", id, "userid", user, "title", q.get("title"), "description", q.get("description"), "tag",
				q.get("tag"), "filename", q.get("filename"), "VodUrl", String.format((String) config.get("videoUrl"), user, id)));
		return id;
	}

	synchronized void addMicroblog(Map<String, String> fields, String pic) {
		Map<String, Object> r = new LinkedHashMap<String, Object>(fields);
		r.put("pic", pic);
		r.put("time", now());
		microblog.add(r);
	}

}
