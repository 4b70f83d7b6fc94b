/*
 * Holds the OAuth 1.0 credentials of a request: the consumer key and secret are set at
 * construction, the user's token and token secret afterwards.
 */
package net.dravator.share.module;

/**
 * OAuth 1.0 的凭据：应用的 key/secret 和用户授权得到的 token/secret，以及算出的签名
 */
public class OauthWkhb {

	public String oauth_consumer_key;
	public String oauth_consumer_secret;
	public String oauth_token;
	public String oauth_token_secret;
	/**
	 * No method here sets the signature; callers write this public field directly.
	 */
	public String oauth_signature;

	public OauthWkhb(String consumerKey, String consumerSecret) {
		this.oauth_consumer_key = consumerKey;
		this.oauth_consumer_secret = consumerSecret;
	}

	public void setOauth_consumer_key(String oauth_consumer_key) {
		this.oauth_consumer_key = oauth_consumer_key;
	}

	public void setOauth_consumer_secret(String oauth_consumer_secret) {
		this.oauth_consumer_secret = oauth_consumer_secret;
	}

	public void setOauth_token(String oauth_token) {
		this.oauth_token = oauth_token;
	}

	public void setOauth_token_secret(String oauth_token_secret) {
		this.oauth_token_secret = oauth_token_secret;
	}
}
