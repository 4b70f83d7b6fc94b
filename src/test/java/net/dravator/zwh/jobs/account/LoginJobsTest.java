/*
 * Covers the login flows against the server started once for the class. One test goes from the
 * main screen to login and registration, checks the six-character password rule, then registers,
 * logs in, and hands the login result back to the main screen by hand before logging out. The QQ
 * test requests the web login page's form directly and replays the redirect target to the screen's
 * WebViewClient. The last test checks the toasts for a missing password, a wrong password and a
 * taken name.
 */
package net.dravator.zwh.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import net.dravator.zwh.activity.LoginActivity;
import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.activity.RegisterActivity;
import net.dravator.zwh.host.AppHost;
import net.dravator.zwh.qqlogin.QQActivity;
import net.dravator.zwh.qqlogin.UserLoginUnits;

/** Register, log in (the right menu shows the user), QQ web login, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	@Test
	public void registerThenLogInAndOut() {
		MainActivity main = Steps.startLoggedOut();
		assertEquals("点击登录", AppHost.text(main, R.id.tvloginzhanghao));
		main.findViewById(R.id.tvloginzhanghao).performClick();
		// The request intent is kept so the login result can later be delivered to the main screen
		// against it.
		Intent asked = AppHost.nextStarted();
		LoginActivity login = AppHost.launch(asked);
		login.findViewById(R.id.ibtnRegisterSubmit).performClick();
		RegisterActivity reg = AppHost.launchNext();
		String name = Steps.newAccount();
		Steps.fillRegister(reg, name, "12345", name + "@mail.example");
		// A five-character password is rejected with a toast read right after the click, without
		// waiting, so the same screen is filled again with six characters.
		assertEquals("密码至少六位", ShadowToast.getTextOfLatestToast());
		Steps.fillRegister(reg, name, "123456", name + "@mail.example");
		AppHost.waitForToast("注册成功");
		AppHost.waitForFinish(reg);

		AppHost.submitLogin(login, name);
		// Robolectric does not pass a finished activity's result to its caller here, so the
		// login's result code and intent are handed to main explicitly.
		shadowOf(main).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals(name, AppHost.text(main, R.id.tvloginzhanghao));
		assertEquals(View.VISIBLE, main.findViewById(R.id.ibtnexituser).getVisibility());

		// Logging out resets the label, hides the exit button and clears the stored current user.
		main.findViewById(R.id.ibtnexituser).performClick();
		assertEquals("点击登录", AppHost.text(main, R.id.tvloginzhanghao));
		assertEquals(View.GONE, main.findViewById(R.id.ibtnexituser).getVisibility());
		assertNull(UserLoginUnits.getCurrentUser(AppHost.app()));
	}

	@Test
	public void qqWebLogin() throws Exception {
		MainActivity main = Steps.startLoggedOut();
		main.findViewById(R.id.ivuserhead).performClick();
		LoginActivity login = AppHost.launchNext();
		login.findViewById(R.id.ibtnqqLogin).performClick();
		QQActivity qq = AppHost.launchNext();
		WebView web = (WebView) qq.findViewById(R.id.templeatWebView);
		// The URL the WebView last loaded is the login page; the test then plays the user's part
		// over HTTP.
		String page = shadowOf(web).getLastLoadedUrl();
		// The user signs in on the page; its form answers with the page again, with ?uid=.
		String name = "qq" + Steps.newAccount();
		// Redirects are not followed, so the Location header, resolved against the page URL, gives
		// the address the page would land on.
		HttpURLConnection form = (HttpURLConnection) new URL(page + "?name=" + name).openConnection();
		form.setInstanceFollowRedirects(false);
		String landed = new URL(new URL(page), form.getHeaderField("Location")).toString();
		form.disconnect();
		// The landed address is passed to the screen's WebViewClient; the toast and both screens
		// finishing show the login completed.
		shadowOf(web).getWebViewClient().onPageStarted(web, landed, null);
		AppHost.waitForToast("登录成功");
		assertTrue(qq.isFinishing());
		assertTrue(login.isFinishing());
		// Back on the main screen: it resumes.
		ReflectionHelpers.callInstanceMethod(main, "onResume");
		assertEquals(name, AppHost.text(main, R.id.tvloginzhanghao));

		// An account's name signs in a new web user, not that account (admin is uid 1).
		HttpURLConnection taken = (HttpURLConnection) new URL(page + "?name=admin").openConnection();
		taken.setInstanceFollowRedirects(false);
		// The redirect for an existing account's name must not carry uid 1.
		assertFalse(taken.getHeaderField("Location").endsWith("?uid=1"));
		taken.disconnect();
	}

	@Test
	public void wrongPasswordAndTakenName() {
		// Launched alone, without the main screen; a name with no password toasts at once, while a
		// wrong password needs the server's answer, so that toast is awaited and the screen must
		// stay open.
		LoginActivity login = AppHost.launch(new Intent(AppHost.app(), LoginActivity.class));
		((EditText) login.findViewById(R.id.etInputQQNumber)).setText("xiaoming");
		login.findViewById(R.id.ibtnSubmit).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.etInputPwd)).setText("654321");
		login.findViewById(R.id.ibtnSubmit).performClick();
		AppHost.waitForToast("登录失败");
		assertFalse(login.isFinishing());

		RegisterActivity reg = AppHost.launch(new Intent(AppHost.app(), RegisterActivity.class));
		// Registering an existing login name must fail with a toast and keep the screen open.
		Steps.fillRegister(reg, "xiaoming", "123456", "new@mail.example");
		AppHost.waitForToast("昵称已存在");
		assertFalse(reg.isFinishing());
	}
}
