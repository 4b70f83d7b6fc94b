/*
 * Builds the OAuth 1.0 signature base string for a microblog post with BaseStringWkHb and signs it
 * with UtilsWkhb.getSignature. Robolectric supplies the Android classes, with a plain Application.
 */
package net.dravator.share.module;

import static org.junit.Assert.assertEquals;

import net.dravator.share.module.utils.UtilsWkhb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The OAuth 1.0 signature WeiboQQAPIWkHb sends with a microblog post. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseStringWkHbTest {

	@Test
	public void paramsAreSortedByNameAndSignedWithHmacSha1() {
		BaseStringWkHb bs = new BaseStringWkHb();
		bs.setHttpMethod("POST");
		bs.setURL("http://open.t.qq.com/api/t/add");
		bs.addParams("oauth_consumer_key", "k1");
		bs.addParams("oauth_token", "t1");
		bs.addParams("oauth_nonce", "n1");
		bs.addParams("oauth_timestamp", "1700000000");
		bs.addParams("oauth_signature_method", "HMAC-SHA1");
		bs.addParams("oauth_version", "1.0");
		// The content is already percent-encoded, and the base string encodes it again: % becomes
		// %25 and + becomes %2B.
		bs.addParams("content", "%E6%96%B0%E9%97%BB+a");
		bs.addParams("a1", "x");
		// "a" sorts before "a1", as the expected string shows.
		bs.addParams("a", "y");
		assertEquals("POST&http%3A%2F%2Fopen.t.qq.com%2Fapi%2Ft%2Fadd&a%3Dy%26a1%3Dx%26content%3D%25E6%2596%25B0%25E9%2597%25BB%2Ba"
				+ "%26oauth_consumer_key%3Dk1%26oauth_nonce%3Dn1%26oauth_signature_method%3DHMAC-SHA1"
				+ "%26oauth_timestamp%3D1700000000%26oauth_token%3Dt1%26oauth_version%3D1.0", bs.getBaseString());
		// The key is consumer secret and token secret joined by "&", as OAuth 1.0 HMAC-SHA1
		// signing uses; the 20-byte digest appears as 28 Base64 characters.
		assertEquals("6rstyxkvzdIM75midyTnZG5WuI8=", UtilsWkhb.getSignature(bs.getBaseString(), "cs&ts"));
	}
}
