/*
 * Drives the account screens against the server AppHost starts once for the class. One test adds
 * two saved accounts through the list footer's "+" button, switches between them by tapping rows,
 * and deletes them in edit mode. After each step it checks the current user id in BaseApplication
 * and the store in UserLoginUnits. The other test registers a fresh account, edits address and sex
 * on the profile screen, and passes a picked picture through the pick and crop results to upload
 * an avatar. The helpers read the account ListView through its adapter and leave the footer row
 * out.
 */
package net.dravator.zwh.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.activity.RegisterActivity;
import net.dravator.zwh.activity.SettingActivity;
import net.dravator.zwh.activity.UserAccountActivity;
import net.dravator.zwh.activity.UserDetailInfoActivity;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.host.AppHost;
import net.dravator.zwh.qqlogin.UserDetailEntity;
import net.dravator.zwh.qqlogin.UserLoginUnits;

/** Switch between saved accounts and delete them; edit the profile; a new avatar from a picked picture. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * TemporaryFolder gives each test a new directory, removed afterwards, for the picture file
	 * the avatar step hands over.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void server() {
		// Runs once before the class's tests, so every test here uses the same server.
		AppHost.startServer();
	}

	@Test
	public void switchAndDeleteSavedAccounts() {
		// With no saved accounts at the start, the list holds only the footer row, so the row
		// counts the loop waits for are exact.
		MainActivity main = Steps.startLoggedOut();
		SettingActivity set = AppHost.launch(AppHost.clickMenu(main, R.id.llsetting));
		set.findViewById(R.id.tvaccountmanage).performClick();
		// The accounts screen is built from the intent the settings click started and is kept as a
		// controller, so pause().resume() can be driven below.
		ActivityController<UserAccountActivity> accounts = Robolectric.buildActivity(UserAccountActivity.class,
				AppHost.nextStarted()).setup();
		final ListView list = (ListView) accounts.get().findViewById(R.id.lvuseraccountdata);
		String[] users = { "xiaoming", "lili" };
		for (int i = 0; i < users.length; i++) {
			ListAdapter a = list.getAdapter();
			// The last adapter position is the add-account footer; its "+" button starts the login
			// screen that launchNext then opens.
			a.getView(a.getCount() - 1, null, list).findViewById(R.id.ibtnaddaccountUser).performClick();
			AppHost.submitLogin(AppHost.launchNext(), users[i]);
			// The screen is paused and resumed before the wait for i + 1 account rows: 1 after
			// xiaoming, 2 after lili.
			accounts.pause().resume();
			// n is copied into a final local because the anonymous Callable can capture only final
			// variables.
			final int n = i + 1;
			AppHost.idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					return rows(list) == n;
				}
			});
		}
		// The last login, lili, is now current, and its id is "3".
		assertEquals("3", BaseApplication.getInstance().getCurrentuserid());

		// The row is found by nickname, not by the typed login name; performItemClick takes the
		// row view, its position and its id, here the same number.
		int ming = row(list, "小明");
		list.performItemClick(list.getAdapter().getView(ming, null, list), ming, ming);
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The switch is read from the stored current user and polled, since it may land
				// after the click returns.
				return "2".equals(UserLoginUnits.getCurrentUser(AppHost.app()).getUid());
			}
		});
		assertEquals("小明", BaseApplication.getInstance().getUserEntity().getNickName());
		// A tap on the footer row, beside its "+", does nothing.
		int foot = list.getCount() - 1;
		// getCount includes the footer, so count - 1 is the footer position; the current id must
		// still be "2" afterwards.
		list.performItemClick(list.getAdapter().getView(foot, null, list), foot, foot);
		assertEquals("2", BaseApplication.getInstance().getCurrentuserid());

		// btnshowRight switches the list to deleting; delete asserts that each row's delete button
		// is visible before it clicks it.
		accounts.get().findViewById(R.id.btnshowRight).performClick();
		delete(list, "莉莉");
		// Deleting an account that is not current drops one row and one stored login, and the
		// current id stays "2".
		assertEquals(1, rows(list));
		assertEquals(1, UserLoginUnits.getAllLoginUser(AppHost.app()).size());
		assertEquals("2", BaseApplication.getInstance().getCurrentuserid());
		// Deleting the current account logs it out, also for the next start.
		delete(list, "小明");
		// "0" is the id getCurrentuserid reports once nobody is logged in.
		assertEquals("0", BaseApplication.getInstance().getCurrentuserid());
		assertNull(UserLoginUnits.getCurrentUser(AppHost.app()));
	}

	@Test
	public void editProfileAndAvatar() throws Exception {
		MainActivity main = Steps.startLoggedOut();
		// A fresh account, so the seeded users stay as they are.
		String name = Steps.newAccount();
		// Registration runs in its own RegisterActivity; waitForFinish blocks until it closes, and
		// then the main screen's login entry signs in the new name.
		Activity reg = AppHost.launch(new Intent(AppHost.app(), RegisterActivity.class));
		Steps.fillRegister(reg, name, "123456", name + "@mail.example");
		AppHost.waitForFinish(reg);
		main.findViewById(R.id.tvloginzhanghao).performClick();
		AppHost.logIn(main, AppHost.nextStarted(), name);
		// The uid is kept for the avatar path check and for reopening the profile.
		String uid = BaseApplication.getInstance().getCurrentuserid();

		// The profile is edited only after waitForText shows the nickname has loaded.
		final UserDetailInfoActivity info = AppHost.launch(AppHost.clickMenu(main, R.id.ivuserhead));
		waitForText(info, R.id.tvUserNike, name);
		// The first btnshowRight click opens editing and the second submits, confirmed by the
		// "修改成功" toast.
		info.findViewById(R.id.btnshowRight).performClick();
		((EditText) info.findViewById(R.id.tvAddress)).setText("洛阳");
		info.findViewById(R.id.radioFemale).performClick();
		info.findViewById(R.id.btnshowRight).performClick();
		AppHost.waitForToast("修改成功");

		// Editing is opened again so the picture can be tapped.
		info.findViewById(R.id.btnshowRight).performClick();
		info.findViewById(R.id.ivUserinfoPic).performClick();
		// Item 1 of the chooser leads to ACTION_PICK, as the next assertion checks.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A 40 by 40 blue PNG in the temp folder plays the picked gallery image.
		File picture = tmp.newFile("head.png");
		Bitmap drawn = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		drawn.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(picture);
		drawn.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Returning the file's Uri as the pick result makes the screen ask for a crop of that same
		// Uri, checked next.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Uri.fromFile(picture), crop.intent.getData());
		Bitmap cropped = BitmapFactory.decodeFile(picture.getPath());
		// The crop result carries the bitmap under the "data" extra; after the upload the head
		// image URL must hold "/avatar/<uid>-".
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		AppHost.waitForToast("上传成功");
		UserDetailEntity me = BaseApplication.getInstance().getUserEntity();
		// The URL itself is the failure message, so a mismatch shows what came back.
		assertTrue(me.getHeadImg(), me.getHeadImg().contains("/avatar/" + uid + "-"));

		// A new profile screen opened with the uid extra shows the address and sex as stored, not
		// as left in the edited screen.
		UserDetailInfoActivity again = AppHost.launch(new Intent(AppHost.app(), UserDetailInfoActivity.class).putExtra("uid", uid));
		waitForText(again, R.id.tvAddress, "洛阳");
		assertEquals("女", AppHost.text(again, R.id.tvUserSex));
	}

	/**
	 * Waits through AppHost.idleUntil until the view with the given id shows the text; the
	 * parameters are final so the anonymous Callable can use them.
	 */
	static void waitForText(final Activity a, final int id, final String text) {
		AppHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(AppHost.text(a, id));
			}
		});
	}

	/** Account rows, the add-account footer left out. */
	static int rows(ListView list) {
		// For example, two accounts plus the footer give a count of 3 and 2 rows.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/**
	 * Only account rows are scanned, each adapter item cast to UserDetailEntity; a missing
	 * nickname fails the test instead of returning an index.
	 */
	static int row(ListView list, String nick) {
		for (int i = 0; i < rows(list); i++) {
			if (nick.equals(((UserDetailEntity) list.getAdapter().getItem(i)).getNickName())) {
				return i;
			}
		}
		throw new AssertionError("no row " + nick);
	}

	static void delete(ListView list, String nick) {
		// getView builds the row for that nickname; its delete button must already be visible,
		// which the earlier btnshowRight click is expected to have done.
		View button = list.getAdapter().getView(row(list, nick), null, list).findViewById(R.id.ibtndeleteUser);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
	}
}
