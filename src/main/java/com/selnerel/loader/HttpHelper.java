package com.selnerel.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;

public final class HttpHelper {

	private static final int BUFFER_SIZE = 4096;
	
	public static final String POST_REQUEST_METHOD = "POST";
	
	public static final String GET_REQUEST_METHOD = "GET";

	/**
	 * Keys and values are joined exactly as given, with no percent-encoding, in map iteration
	 * order. For example, {a=1, b=2} gives "a=1&b=2". A null or empty map gives "".
	 */
	public static String encodeUrl(Map<String, String> parameters) {
		if (parameters == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String key : parameters.keySet()) {
			if (first) {
				first = false;
			} else {
				sb.append("&");
			}
			sb.append(key + "=" + parameters.get(key));
		}
		return sb.toString();
	}

	/**
	 * The whole input is kept under the key "url". A piece without '=' is dropped, and "a=1=2"
	 * keeps only "1". Only values are URL-decoded, so "x=a%20b&y" gives x="a b". A null input
	 * gives an empty map.
	 */
	public static Map<String, String> decodeUrl(String s) {
		Map<String, String> params = new HashMap<String, String>();
		if (s != null) {
			params.put("url", s);
			String array[] = s.split("&");
			for (String parameter : array) {
				String v[] = parameter.split("=");
				if (v.length > 1) {
					params.put(v[0], URLDecoder.decode(v[1]));
				}
			}
			return params;
		}
		return params;
	}

	/**
	 * Parse a URL query and fragment parameters into a key-value map.
	 * 
	 * @param url
	 *            the URL to parse
	 * @return a map of keys and values
	 */
	public static Map<String, String> parseUrl(String url) {
		// hack to prevent MalformedURLException
		url = url.replace("rrconnect", "http");
		try {
			URL u = new URL(url);
			// The query is read first, then the fragment. Fragment keys overwrite query keys of
			// the same name, and "url" ends up holding the fragment when one is present.
			Map<String, String> b = decodeUrl(u.getQuery());
			b.putAll(decodeUrl(u.getRef()));
			return b;
		} catch (MalformedURLException e) {
			return new HashMap<String, String>();
		}
	}

	/**
	 * Connect to an HTTP URL with GET and return the response as a string.
	 * 连接到HTTP URL后，把响应保存为字符串。
	 * 
	 * @param url
	 *            - the resource to open: must be a welformed URL
	 * @return the URL contents as a String
	 */
	public static String doGet(String url) {
		return openUrl(url, GET_REQUEST_METHOD, null);
	}
	
	public static String doGetByProxy(String url, String proxyUrl, int proxyPort) {
		return openUrlByProxy(url, GET_REQUEST_METHOD, null, proxyUrl, proxyPort);
	}

	/**
	 * Connect to an HTTP URL with GET and return the response as a string.
	 * 连接到HTTP URL后，把响应保存为字符串。
	 * 
	 * @param url
	 *            - the resource to open: must be a welformed URL
	 * @param parameters
	 *            - the query parameters to include as part of the request
	 * @return the URL contents as a String
	 */
	public static String doGet(String url, Map<String, String> parameters) {
		return openUrl(url, GET_REQUEST_METHOD, parameters);
	}

	/**
	 * Connect to an HTTP URL with POST and return the response as a string.
	 * 连接到HTTP URL后，把响应保存为字符串。
	 * 
	 * @param url
	 *            - the resource to open: must be a welformed URL
	 * @param parameters
	 *            - the parameters to send in the request body
	 * @return the URL contents as a String
	 */
	public static String doPost(String url, Map<String, String> parameters) {
		return openUrl(url, POST_REQUEST_METHOD, parameters);
	}

	/**
	 * 打开URL连接，返回结果值。
	 * 
	 * @param url
	 *            链接地址
	 * @param method
	 *            请求方式
	 * @param parameters
	 *            传入参数
	 * @return String 结果
	 */
	public static String openUrl(String url, String method, Map<String, String> parameters) {
		// Every method other than GET is sent as POST. GET parameters go in the URL, while POST
		// parameters go in the UTF-8 body.
		if (method.equals(GET_REQUEST_METHOD) && parameters != null) {
			url += "?" + encodeUrl(parameters);
		}

		HttpURLConnection conn = null;
		try {
			// The proxy is used only when NetworkUtil reports a non-empty host.
			final String proxyHost = NetworkUtil.getNetworkProxyUrl();
			if (null != proxyHost && proxyHost.length() > 0) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost,
						NetworkUtil.getNetworkProxyPort()));
				conn = (HttpURLConnection) new URL(url).openConnection(proxy);
			} else {
				conn = (HttpURLConnection) new URL(url).openConnection();
			}

			// 20 s to connect and 30 s per read.
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(30 * 1000);

			if (!method.equals(GET_REQUEST_METHOD)) {
				conn.setRequestMethod(POST_REQUEST_METHOD);
				conn.setDoOutput(true);
				if (null != parameters) {
					OutputStream os = conn.getOutputStream();
					os.write(encodeUrl(parameters).getBytes("UTF-8"));
				}
			}
			InputStream is = conn.getInputStream();
			String response = convertStreamToString(is);
			conn.disconnect();
			return response;
		} catch (Exception e) {
			if (conn != null) {
				conn.disconnect();
			}
			// Every failure is rethrown unchecked, so callers must catch RuntimeException.
			throw new RuntimeException(e.getMessage(), e);
		}
	}
	
	public static String openUrlByProxy(String url, String method, Map<String, String> parameters, String proxyHost, int proxyPort) {
		if (method.equals(GET_REQUEST_METHOD) && parameters != null) {
			url += "?" + encodeUrl(parameters);
		}

		HttpURLConnection conn = null;
		// Unlike openUrl, any failure here returns "". An empty body and a failed request look the
		// same.
		String response = "";
		try {
			conn = (HttpURLConnection) new URL(url).openConnection(
					new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));

			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(30 * 1000);

			if (!method.equals(GET_REQUEST_METHOD)) {
				conn.setRequestMethod(POST_REQUEST_METHOD);
				conn.setDoOutput(true);
				if (null != parameters) {
					OutputStream os = conn.getOutputStream();
					os.write(encodeUrl(parameters).getBytes("UTF-8"));
				}
			}
			InputStream is = conn.getInputStream();
			response = convertStreamToString(is);
			conn.disconnect();
		} catch (Exception e) {
			if (conn != null) {
				conn.disconnect();
			}
		}
		
		return response;
	}
	/**
	 * 得到一个GET连接
	 * 
	 * @param url
	 *            链接地址
	 * @param parameters
	 *            传入参数
	 * @return HttpURLConnection
	 */
	public static HttpURLConnection getHttpURLConnectionByGet(String url, Map<String, String> parameters) {
		return getHttpURLConnectionByUrl(url, GET_REQUEST_METHOD, parameters);
	}

	/**
	 * 得到一个POST连接
	 * 
	 * @param url
	 *            链接地址
	 * @param parameters
	 *            传入参数
	 * @return HttpURLConnection
	 */
	public static HttpURLConnection getHttpURLConnectionByPost(String url, Map<String, String> parameters) {
		return getHttpURLConnectionByUrl(url, POST_REQUEST_METHOD, parameters);
	}

	/**
	 * 打开URL连接，返回HttpURLConnection。
	 * 
	 * @param url
	 *            链接地址
	 * @param method
	 *            请求方式
	 * @param parameters
	 *            传入参数
	 * @return HttpURLConnection
	 */
	public static HttpURLConnection getHttpURLConnectionByUrl(String url, String method,
			Map<String, String> parameters) {
		if (method.equals(GET_REQUEST_METHOD) && parameters != null) {
			url += "?" + encodeUrl(parameters);
		}

		HttpURLConnection conn = null;
		try {
			final String proxyHost = NetworkUtil.getNetworkProxyUrl();
			if (null != proxyHost && proxyHost.length() > 0) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost,
						NetworkUtil.getNetworkProxyPort()));
				conn = (HttpURLConnection) new URL(url).openConnection(proxy);
			} else {
				conn = (HttpURLConnection) new URL(url).openConnection();
			}

			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(30 * 1000);

			if (!method.equals(GET_REQUEST_METHOD)) {
				conn.setRequestMethod(POST_REQUEST_METHOD);
				conn.setDoOutput(true);
				if (null != parameters) {
					OutputStream os = conn.getOutputStream();
					os.write(encodeUrl(parameters).getBytes("UTF-8"));
				}
			}
		} catch (Exception e) {
			if (conn != null) {
				conn.disconnect();
			}
			throw new RuntimeException(e.getMessage(), e);
		}
		// The connection is returned before its response is read. The caller reads it and calls
		// disconnect; for POST the body has already been written.
		return conn;
	}

	public static Bitmap downloadBitmap(String url, Context context) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(url) && NetworkUtil.isConnected(context)) {
			HttpURLConnection con = getHttpURLConnectionByGet(url, null);
			// This tightens the connect timeout to 5 s; the read timeout stays at 30 s.
			con.setConnectTimeout(1000 * 5);
			try {
				InputStream sErrorBase = con.getInputStream();
				if (con.getResponseCode() == 200) {
					byte[] sBuffer = new byte[BUFFER_SIZE];
					ByteArrayBuffer baf = new ByteArrayBuffer(BUFFER_SIZE);
					while (true) {
						int read = sErrorBase.read(sBuffer);
						if (read == -1) {
							break;
						}

						baf.append(sBuffer, 0, read);

						sBuffer = new byte[BUFFER_SIZE];
					}

					bitmap = BitmapFactory.decodeByteArray(
							baf.toByteArray(), 0, baf.length());
					baf.clear();
				}
				sErrorBase.close();
			} catch (Throwable e) {
			} finally {
				if (con != null) {
					con.disconnect();
				}
			}
		}
		return bitmap;
	}
	
	public static Bitmap loadImageFromUrl(String imageUrl) {
		DataInputStream dis = null;
		Bitmap bitmap = null;
		HttpURLConnection imagehttp = null;
		try {
			URL url = new URL(imageUrl);
			
			// No proxy is applied here, unlike openUrl. A 5 s connect timeout and a 30 s read timeout are set.
			imagehttp = (HttpURLConnection) url.openConnection();
			imagehttp.setConnectTimeout(5000);
			imagehttp.setReadTimeout(30 * 1000);
			dis = new DataInputStream(imagehttp.getInputStream());
			int responseCode = imagehttp.getResponseCode();

			if (responseCode == 200) {
				ByteArrayBuffer baf = new ByteArrayBuffer(BUFFER_SIZE);
				byte[] buffer = new byte[BUFFER_SIZE];
				int read;
				while ((read = dis.read(buffer)) != -1) {  // read the whole resource
					baf.append(buffer, 0, read);
				}
				byte[] imgData = baf.toByteArray();
				baf.clear();
				dis.close();
				imagehttp.disconnect();
				if(imgData != null && imgData.length > 0) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. A 1000x1000
					// image takes about 2 MB instead of about 4 MB.
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;
					options.inInputShareable = true;
					bitmap = BitmapFactory.decodeByteArray(imgData, 0,imgData.length, options);
				}
			}
		} catch (Exception e) {
			if(dis != null) {
				try {
					dis.close();
				} catch (IOException e1) {
				}
			}
			// Any exception yields null. A non-200 response also yields null, because bitmap is
			// never set.
			return null;
		} finally {
			if(dis != null) {
				try {
					dis.close();
				} catch (IOException e1) {
				}
			}
			if (imagehttp != null) {
				imagehttp.disconnect();
			}

		}
		
		return bitmap;
	}

	/**
	 * 把流转化成字符串。
	 * 
	 * @param is
	 *            inputstream.
	 * @return a string.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader r = new BufferedReader(new InputStreamReader(is), 1000);
		// readLine strips line terminators, so multi-line bodies are joined with no separator.
		// Bytes are decoded with the platform default charset.
		for (String line = r.readLine(); line != null; line = r.readLine()) {
			sb.append(line);
		}
		is.close();

		return sb.toString();
	}

	/**
	 * 对字符串源编码 。
	 * 
	 * @param string
	 */
	public static String md5(String string) {
		String result = null;
		// A null, empty or whitespace-only input returns null, not a digest.
		if (string == null || string.trim().length() < 1) {
			return result;
		}
		try {
			result = getMD5(string.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
		return result;
	}

	private static String getMD5(byte[] source) {
		String result = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			StringBuffer res = new StringBuffer();
			byte[] buff = md.digest(source);
			for (byte b : buff) {
				// Each byte becomes two lowercase hex digits, high nibble first, so the result is
				// always 32 characters. For example, byte 0x0A gives "0a".
				res.append(Integer.toHexString((b & 0xF0) >>> 4));
				res.append(Integer.toHexString(b & 0xF));
			}
			result = res.toString();
		} catch (Exception e) {

			throw new RuntimeException(e.getMessage(), e);
		}
		return result;
	}
}
