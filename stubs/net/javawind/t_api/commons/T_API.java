// Stand-in for the microblog SDK's net.javawind.t_api.commons.T_API (the SDK is not served here): posts a
// message with a picture as an OAuth 1.0 (HMAC-SHA1) signed multipart/form-data POST to the microblog's
// t/add_pic URL (the hosts setting points that host at the project's stand-in server) and returns the
// reply body.
package net.javawind.t_api.commons;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import net.dravator.share.module.OauthWkhb;

public class T_API {
	private static final String ADD_PIC_URL = "http://open.t.qq.com/api/t/add_pic";

	public String add_pic(OauthWkhb oauth, String format, String content, String clientip, String picPath)
			throws Exception {
		Map<String, String> fields = new TreeMap<String, String>();
		fields.put("oauth_consumer_key", oauth.oauth_consumer_key);
		fields.put("oauth_token", oauth.oauth_token);
		fields.put("oauth_nonce", UUID.randomUUID().toString().replace("-", ""));
		fields.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		fields.put("oauth_signature_method", "HMAC-SHA1");
		fields.put("oauth_version", "1.0");
		fields.put("format", format);
		fields.put("content", content);
		fields.put("clientip", clientip);
		// The signature covers every text field, sorted by name; the picture is left out of it.
		StringBuilder params = new StringBuilder();
		for (Map.Entry<String, String> e : fields.entrySet())
			params.append(params.length() == 0 ? "" : "&").append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		String base = "POST&" + encode(ADD_PIC_URL) + "&" + encode(params.toString());
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec((encode(oauth.oauth_consumer_secret) + "&" + encode(oauth.oauth_token_secret))
				.getBytes("UTF-8"), "HmacSHA1"));
		fields.put("oauth_signature", Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP));

		String boundary = "----tapi" + UUID.randomUUID().toString().replace("-", "");
		HttpURLConnection connection = (HttpURLConnection) new URL(ADD_PIC_URL).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try {
			OutputStream out = connection.getOutputStream();
			for (Map.Entry<String, String> e : fields.entrySet())
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
						+ (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
			File pic = new File(picPath);
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"" + pic.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(pic);
			try {
				copy(in, out);
			} finally {
				in.close();
			}
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK)
				throw new IOException("add_pic: HTTP " + status);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream reply = connection.getInputStream();
			try {
				copy(reply, body);
			} finally {
				reply.close();
			}
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/** OAuth percent-encoding (RFC 3986). */
	private static String encode(String s) throws IOException {
		return s == null ? "" : URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
	}
}
