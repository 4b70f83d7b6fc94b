/*
 * Binds a share account through three-legged OAuth 1.0 and keeps the result in the share_account
 * preferences. The bind button runs RequestTokenTask, which fetches a temporary token and opens
 * the authorization page in the embedded WebView. AuthorizeClient watches for the callback address
 * and hands it to onAuthorized, which starts AccessTokenTask to trade the token and verifier for a
 * lasting token and secret. requestTokenSecret carries the first step's secret into the third
 * step's signature. oauthGet builds, signs and sends every request.
 */
package net.dravator.share.module;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.dravator.share.R;
import net.dravator.share.module.utils.UtilsWkhb;

/**
 * 分享账号绑定：用 OAuth 1.0 绑定腾讯微博（request_token → 网页授权 → access_token），
 * 得到的 token 存在 "share_account" 里供 Share 发微博；已绑定时可解除绑定。
 */
public class AccountManagementActivity extends Activity implements View.OnClickListener {

	/**
	 * A non-empty KEY_TOKEN is the only test for being bound, both in showState and in onClick.
	 */
	static final String PREFS = "share_account";
	static final String KEY_TOKEN = "tencent_token";
	static final String KEY_TOKEN_SECRET = "tencent_token_secret";
	static final String KEY_NAME = "tencent_name";
	/** 与 WeiboQQAPIWkHb 用的应用凭据相同 */
	static final String CONSUMER_KEY = "YOUR_TENCENT_APP_KEY";
	static final String CONSUMER_SECRET = "YOUR_TENCENT_APP_SECRET";
	private static final String OAUTH_URL = "http://open.t.qq.com/cgi-bin/";
	/** 授权完成后跳转的地址，只在 WebView 里截获，不会真正打开 */
	private static final String CALLBACK_URL = "http://oauth.example/share/tencent";

	private TextView tvShareTencentState;
	private Button btnShareTencentBind;
	private WebView wvShareAuthorize;
	/**
	 * Secret returned with the temporary token. The access-token request is signed with it, so it
	 * must still be set when AccessTokenTask runs.
	 */
	private String requestTokenSecret;
	/**
	 * True from the moment the authorization page opens until the first callback arrives. Both
	 * WebView hooks can see that callback, and this flag lets only one exchange start.
	 */
	private boolean authorizing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_account_management);

		findViewById(R.id.ivMainImgTitle).setVisibility(View.GONE);
		TextView tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		tvMainTitle.setText("分享账号绑定");
		Button btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowLeft.setBackgroundResource(R.xml.arrow_back_click);
		btnshowLeft.setOnClickListener(this);
		findViewById(R.id.btnshowRight).setVisibility(View.GONE);

		tvShareTencentState = (TextView) findViewById(R.id.tvShareTencentState);
		btnShareTencentBind = (Button) findViewById(R.id.btnShareTencentBind);
		btnShareTencentBind.setOnClickListener(this);
		wvShareAuthorize = (WebView) findViewById(R.id.wvShareAuthorize);
		wvShareAuthorize.getSettings().setJavaScriptEnabled(true);
		wvShareAuthorize.setWebViewClient(new AuthorizeClient());
		showState();
	}

	private void showState() {
		SharedPreferences sp = getSharedPreferences(PREFS, MODE_PRIVATE);
		// A missing or empty token shows the unbound state; the stored name may be empty.
		if (sp.getString(KEY_TOKEN, "").length() > 0) {
			tvShareTencentState.setText("腾讯微博：已绑定 " + sp.getString(KEY_NAME, ""));
			btnShareTencentBind.setText("解除绑定");
		} else {
			tvShareTencentState.setText("腾讯微博：未绑定");
			btnShareTencentBind.setText("绑定");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnshowLeft) {
			finish();
		} else if (v.getId() == R.id.btnShareTencentBind) {
			SharedPreferences sp = getSharedPreferences(PREFS, MODE_PRIVATE);
			if (sp.getString(KEY_TOKEN, "").length() > 0) {
				// Unbinding only removes the local keys and sends no request. commit writes before
				// the state is redrawn.
				sp.edit().remove(KEY_TOKEN).remove(KEY_TOKEN_SECRET).remove(KEY_NAME).commit();
				showState();
			} else {
				// The button stays disabled until the flow ends in failure, cancel, back, or the
				// access-token result, so a second flow cannot start alongside.
				btnShareTencentBind.setEnabled(false);
				new RequestTokenTask().execute();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back while the authorization page is open hides it and re-enables binding instead of
		// leaving the screen.
		if (wvShareAuthorize.getVisibility() == View.VISIBLE) {
			wvShareAuthorize.setVisibility(View.GONE);
			btnShareTencentBind.setEnabled(true);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 第一步：取临时 token，然后在 WebView 里打开授权页
	 */
	private class RequestTokenTask extends AsyncTask<Void, Void, Map<String, String>> {
		@Override
		protected Map<String, String> doInBackground(Void... params) {
			// No token exists yet, so this request is signed with an empty token secret and
			// carries the callback address.
			return oauthGet("request_token", null, null, "oauth_callback", CALLBACK_URL);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			// A missing oauth_token covers both a network failure and a refusal by the server, so
			// one toast serves both.
			String token = result.get("oauth_token");
			if (token == null) {
				btnShareTencentBind.setEnabled(true);
				Toast.makeText(AccountManagementActivity.this, "连接腾讯微博失败", Toast.LENGTH_SHORT).show();
				return;
			}
			requestTokenSecret = result.get("oauth_token_secret");
			authorizing = true;
			wvShareAuthorize.setVisibility(View.VISIBLE);
			// The temporary token is percent-encoded before it goes into the query.
			wvShareAuthorize.loadUrl(OAUTH_URL + "authorize?oauth_token=" + BaseStringWkHb.encode(token));
		}
	}

	/**
	 * 第三步：用授权码换取正式 token 并保存
	 */
	private class AccessTokenTask extends AsyncTask<String, Void, Map<String, String>> {
		@Override
		protected Map<String, String> doInBackground(String... params) {
			// params[0] is the token and params[1] the verifier, in the order onAuthorized passes
			// them.
			return oauthGet("access_token", params[0], requestTokenSecret, "oauth_verifier", params[1]);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			// The button is re-enabled first, so it is usable again whether the exchange succeeds
			// or fails.
			btnShareTencentBind.setEnabled(true);
			String token = result.get("oauth_token");
			String secret = result.get("oauth_token_secret");
			if (token == null || secret == null) {
				Toast.makeText(AccountManagementActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
				return;
			}
			String name = result.get("name");
			// An absent name is stored as empty, so showState never displays "null".
			getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(KEY_TOKEN, token)
					.putString(KEY_TOKEN_SECRET, secret).putString(KEY_NAME, name == null ? "" : name).commit();
			Toast.makeText(AccountManagementActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
			showState();
		}
	}

	/**
	 * 第二步：授权页跳到回调地址时取出 token 和授权码
	 */
	private class AuthorizeClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true keeps the WebView from loading the callback. onPageStarted repeats
			// the same test, and the authorizing flag turns the second of the two into a no-op.
			if (url.startsWith(CALLBACK_URL)) {
				onAuthorized(url);
				return true;
			}
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (url.startsWith(CALLBACK_URL)) {
				// The callback address is read only for its query, so its load is stopped before
				// anything shows.
				view.stopLoading();
				onAuthorized(url);
				return;
			}
			super.onPageStarted(view, url, favicon);
		}
	}

	private void onAuthorized(String url) {
		if (!authorizing) {
			return;
		}
		// Cleared before anything else, so a repeat call from the other hook returns at the check
		// above.
		authorizing = false;
		wvShareAuthorize.setVisibility(View.GONE);
		Uri uri = Uri.parse(url);
		String token = uri.getQueryParameter("oauth_token");
		String verifier = uri.getQueryParameter("oauth_verifier");
		// A callback without both values is taken as a refusal, and binding is offered again.
		if (token == null || verifier == null) {
			btnShareTencentBind.setEnabled(true);
			Toast.makeText(this, "授权被取消", Toast.LENGTH_SHORT).show();
			return;
		}
		new AccessTokenTask().execute(token, verifier);
	}

	/**
	 * 签名的 OAuth GET 请求，回应是 a=b&c=d 形式；失败时返回空表
	 */
	static Map<String, String> oauthGet(String path, String token, String tokenSecret, String extraName, String extraValue) {
		// The map is filled only from a 200 reply, so callers tell success by checking for the
		// keys they need.
		Map<String, String> result = new HashMap<String, String>();
		String url = OAUTH_URL + path;
		OauthWkhb oauth = new OauthWkhb(CONSUMER_KEY, CONSUMER_SECRET);
		oauth.setOauth_token(token);
		// With no token the signing key still ends in "&", as OAuth 1.0 requires when the token
		// secret is empty.
		oauth.setOauth_token_secret(tokenSecret == null ? "" : tokenSecret);

		// A TreeMap keeps the parameters sorted by name, which is the order both the signature
		// base string and the query are built in.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("oauth_consumer_key", oauth.oauth_consumer_key);
		// A fresh nonce and a timestamp in seconds make every signed request unique.
		params.put("oauth_nonce", UtilsWkhb.getRandomString(32));
		params.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		params.put("oauth_signature_method", "HMAC-SHA1");
		params.put("oauth_version", "1.0");
		if (token != null) {
			params.put("oauth_token", token);
		}
		// The one step-specific parameter, oauth_callback or oauth_verifier, is signed along with
		// the rest.
		params.put(extraName, extraValue);

		BaseStringWkHb bs = new BaseStringWkHb();
		bs.setHttpMethod("GET");
		bs.setURL(url);
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Each value is encoded once, and that same form goes into both the base string and
			// the query, so what is signed matches what is sent.
			String value = BaseStringWkHb.encode(e.getValue());
			bs.addParams(e.getKey(), value);
			query.append(e.getKey()).append('=').append(value).append('&');
		}
		// The HMAC-SHA1 key is the consumer secret and the token secret joined by "&".
		oauth.oauth_signature = UtilsWkhb.getSignature(bs.getBaseString(),
				oauth.oauth_consumer_secret + "&" + oauth.oauth_token_secret);
		// The signature is left out of what it signs and is appended last, encoded.
		query.append("oauth_signature=").append(BaseStringWkHb.encode(oauth.oauth_signature));

		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) new URL(url + "?" + query).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any status other than 200 leaves the result empty, and no error body is parsed.
			if (conn.getResponseCode() == 200) {
				is = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				is.close();
				// Example: "oauth_token=ab&oauth_token_secret=cd&name=x%20y" gives three entries,
				// with name decoded to "x y". Pairs with nothing before the '=' are dropped.
				for (String pair : out.toString("UTF-8").trim().split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						result.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
			}
			conn.disconnect();
		} catch (Exception e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}
}
