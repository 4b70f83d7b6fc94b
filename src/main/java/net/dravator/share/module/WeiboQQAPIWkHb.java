/*
 * Posts a status to the Tencent Weibo open API with OAuth 1.0 tokens the caller already holds,
 * either as text alone or with a picture. Each method builds a fresh OAuth object, a 32-character
 * nonce and a timestamp in seconds. It adds every request parameter to a base string and signs
 * that string with HMAC-SHA1. sendMessage then posts the form itself through the Apache HTTP
 * client, while sendPicMessage saves the bitmap to a file and passes the OAuth object to
 * T_API.add_pic. Both return the server's response text, or the string "false" when they fail.
 */
package net.dravator.share.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.javawind.t_api.commons.T_API;
import net.dravator.share.module.utils.UtilsWkhb;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 腾讯微博API服务
 */
public class WeiboQQAPIWkHb {

	/**
	 * Static and shared by every call; it is appended to the log line when picture posting throws.
	 */
	static String errorDetail;

	/**
	 * Returns the response body only for HTTP 200; any other status or any exception leaves the
	 * initial "false". The Context argument is not read here.
	 */
	public static String sendMessage(String tokenString,
			String tokenSecretString,String content, String clientip,
			String jing, String wei,Context context)
	{
		//初始化Oauth对象
		OauthWkhb oauth = new OauthWkhb("YOUR_TENCENT_APP_KEY", "YOUR_TENCENT_APP_SECRET");		
		String url = "http://open.t.qq.com/api/t/add";// 移动端发表微博接口
		// The nonce and timestamp go into both the signed base string and the posted form, so they
		// are computed once and reused; a mismatch between the two would invalidate the signature.
		String oauth_nonce = UtilsWkhb.getRandomString(32);// 32位
		String oauth_timestamp = String.valueOf(System.currentTimeMillis() / 1000);		
		String result= "false";
		BaseStringWkHb bs = new BaseStringWkHb();
		bs.setHttpMethod("POST");
		bs.setURL(url);
		
		oauth.oauth_token = tokenString;
		oauth.oauth_token_secret = tokenSecretString;
		
		bs.addParams("oauth_consumer_key", oauth.oauth_consumer_key);
		bs.addParams("oauth_token", oauth.oauth_token);
		bs.addParams("oauth_nonce", oauth_nonce);
		bs.addParams("oauth_timestamp", oauth_timestamp);
		bs.addParams("oauth_signature_method", "HMAC-SHA1");
		bs.addParams("oauth_version", "1.0");
		bs.addParams("format", "json");
		// The base string gets the URL-encoded content, while the form below gets the raw text,
		// which UrlEncodedFormEntity encodes when sending.
		bs.addParams("content", URLEncoder.encode(content));
		bs.addParams("clientip", clientip);
		bs.addParams("jing", jing);
		bs.addParams("wei", wei);

		// The HMAC key joins the consumer secret and the token secret with "&", the OAuth 1.0 key
		// layout, so the token fields must be set above first.
		oauth.oauth_signature = UtilsWkhb.getSignature(bs.getBaseString(),
				oauth.oauth_consumer_secret + "&" + oauth.oauth_token_secret);

		// 初始化httpclient和httppost对象
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(url);
			// 设置20秒读取超时
			post.getParams().setParameter(
					"http.socket.timeout", new Integer(20000));
			// 参数集合
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The form carries the same eleven values that were signed, plus oauth_signature
			// itself, which is not part of the base string.
			params.add(new BasicNameValuePair("oauth_consumer_key",
					oauth.oauth_consumer_key));
			params.add(new BasicNameValuePair("oauth_token", oauth.oauth_token));
			params.add(new BasicNameValuePair("oauth_version",
					"1.0"));
			params.add(new BasicNameValuePair("oauth_signature_method",
					"HMAC-SHA1"));
			params.add(new BasicNameValuePair("oauth_signature",
					oauth.oauth_signature));
			params.add(new BasicNameValuePair("oauth_nonce", oauth_nonce));
			params.add(new BasicNameValuePair("oauth_timestamp", oauth_timestamp));
			params.add(new BasicNameValuePair("format", "json"));
			params.add(new BasicNameValuePair("content", content));
			params.add(new BasicNameValuePair("clientip", clientip));
			params.add(new BasicNameValuePair("jing", jing));
			params.add(new BasicNameValuePair("wei", wei));
			// 组装请求参数，以http表单形式发送到服务器端
			HttpEntity httpEntity = new UrlEncodedFormEntity(params, "UTF-8");
			post.setEntity(httpEntity);
			// 创建HttpPost对象，执行请求，并将返回值转换为字符串对象
			HttpResponse response = httpClient.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			// 如果响应成功，则取得响应内容进行相关处理
			if (statusCode == 200) 
			{
				result = EntityUtils.toString(response.getEntity());// 将返回给客户端的内容转化为字符串类型
			}
		} catch (Exception e) {
			// The finally block still runs on this path, so the connection manager is shut down on
			// both success and failure.
			return result;
		} finally {
			// The client is created per call and not reused, so shutting down its manager releases
			// every connection it opened.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * Returns what T_API.add_pic returns, or "false" if saving or posting throws. The Context
	 * argument is not read here.
	 */
	public static String sendPicMessage(String tokenString,
			String tokenSecretString, String content, String clientip, String jing,
			String wei,Context context,Bitmap pngBM,String picNameString) {
		// 初始化Oauth对象
		OauthWkhb oauth = new OauthWkhb("YOUR_TENCENT_APP_KEY", "YOUR_TENCENT_APP_SECRET");
		String url = "http://open.t.qq.com/api/t/add_pic";
		String oauth_nonce = UtilsWkhb.getRandomString(32);// 32位
		String oauth_timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		SaveBitmap saveBitmap = new SaveBitmap();
		// The picture is written to local storage first because add_pic takes a file path, not the
		// bitmap.
		String mImagePath = saveBitmap.savePic(pngBM, picNameString);// 获得本地路径
		BaseStringWkHb bs = new BaseStringWkHb();
		bs.setHttpMethod("POST");
		bs.setURL(url);

		oauth.oauth_token = tokenString;

		oauth.oauth_token_secret = tokenSecretString;
		bs.addParams("oauth_consumer_key", oauth.oauth_consumer_key);
		bs.addParams("oauth_token", oauth.oauth_token);
		bs.addParams("oauth_nonce", oauth_nonce);
		bs.addParams("oauth_timestamp", oauth_timestamp);
		bs.addParams("oauth_signature_method", "HMAC-SHA1");
		bs.addParams("oauth_version", "1.0");
		bs.addParams("format", "json");
		bs.addParams("content", URLEncoder.encode(content));
		bs.addParams("clientip", clientip);
		bs.addParams("jing", jing);
		bs.addParams("wei", wei);

		// The signature is computed and stored on the OAuth object before that object is passed to
		// add_pic.
		oauth.oauth_signature = UtilsWkhb.getSignature(bs.getBaseString(),
				oauth.oauth_consumer_secret + "&" + oauth.oauth_token_secret);
		String result;
		try {
			T_API requestAi = new T_API();
			// These setters assign the same key, secret and tokens the object already holds from
			// the constructor and the lines above.
			oauth.setOauth_consumer_secret("YOUR_TENCENT_APP_SECRET");
			oauth.setOauth_consumer_key("YOUR_TENCENT_APP_KEY");
			oauth.setOauth_token(tokenString);
			oauth.setOauth_token_secret(tokenSecretString);
			// 一键分享
			result = requestAi.add_pic(oauth, "json", content, clientip, mImagePath);
		} catch (Exception e) {
			
			// Logs the exception together with the shared errorDetail text under the
			// "MainActivity" tag.
			Log.i("MainActivity", e + errorDetail);
			return "false";
		}
		return result;
	}

}
