package com.dorravia.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dorravia.control.activity.LoginActivity;
import com.dorravia.control.activity.MainActivity;
import com.dorravia.control.database.SPManager;
import com.dorravia.control.network.Net;
import com.dorravia.control.neutral.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

	private static void fill(Activity activity, int[] ids, String... values) {
		for (int i = 0; i < ids.length; i++) {
			((EditText) activity.findViewById(ids[i])).setText(values[i]);
		}
	}

	/** Clicks and waits until the screen's task answers with the expected toast. */
	private void clickAndWaitFor(Activity activity, int id, int expected) throws InterruptedException {
		ShadowToast.reset();
		click(activity, id);
		waitUntil(() -> text(expected).equals(toast()));
	}

	private LoginActivity launch() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@Test
	public void registerChecksItsRulesThenRegistersOnce() throws Exception {
		LoginActivity login = launch();
		click(login, R.id.register_btn);
		Activity register = follow(login);
		int[] fields = {R.id.username, R.id.password, R.id.confirm_password};
		String[][] refused = {{" ", "secret1", "secret1"}, {"short", "secret1", "secret1"}, {"newuser", "", ""},
				{"newuser", "12345", "12345"}, {"newuser", "secret1", " "}, {"newuser", "secret1", "secret2"}};
		int[] reasons = {R.string.input_username, R.string.username_format_error, R.string.input_password,
				R.string.password_format_error, R.string.confirm_password, R.string.two_password_not_match};
		for (int i = 0; i < refused.length; i++) {
			fill(register, fields, refused[i]);
			click(register, R.id.register_btn);
			assertEquals(text(reasons[i]), toast());
		}
		fill(register, fields, "newuser", "secret1", "secret1");
		clickAndWaitFor(register, R.id.register_btn, R.string.register_success);
		assertTrue(register.isFinishing());

		click(login, R.id.register_btn);
		Activity again = follow(login);
		fill(again, fields, "newuser", "other12", "other12");
		clickAndWaitFor(again, R.id.register_btn, R.string.already_exist);
		assertFalse(again.isFinishing());
		assertEquals(Net.LOGIN_RESULT_SUCCESS, Net.login("newuser", "secret1"));
	}

	@Test
	public void loginAnswersEachServerResult() throws Exception {
		assertEquals(Net.REGISTER_SUCCESS, Net.register("loginuser", "secret1"));
		LoginActivity login = launch();
		int[] fields = {R.id.username, R.id.password};
		fill(login, fields, "", "secret1");
		click(login, R.id.login_btn);
		assertEquals(text(R.string.input_username), toast());
		fill(login, fields, "loginuser", " ");
		click(login, R.id.login_btn);
		assertEquals(text(R.string.input_password), toast());
		fill(login, fields, "loginuser", "wrong12");
		clickAndWaitFor(login, R.id.login_btn, R.string.password_error);
		fill(login, fields, "nobody1", "secret1");
		clickAndWaitFor(login, R.id.login_btn, R.string.user_unexist);
		assertFalse(login.isFinishing());

		fill(login, fields, "loginuser", "secret1");
		click(login, R.id.login_btn);
		waitUntil(login::isFinishing);
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("isNewLogin", false));
		assertEquals("loginuser", SPManager.getInstance().getLoginUsername(app));
		assertEquals("secret1", SPManager.getInstance().getLoginPassword(app));
	}

	@Test
	public void changedPasswordIsStoredAndOnlyItLogsIn() throws Exception {
		assertEquals(Net.REGISTER_SUCCESS, Net.register("pwduser", "secret1"));
		MainActivity main = startMain("pwduser", "secret1");
		click(main, R.id.icon_set_layout);
		click(main, R.id.modify_pwd);
		Activity modify = follow(main);
		int[] fields = {R.id.old_pwd, R.id.new_pwd};
		fill(modify, fields, "secret1", "");
		click(modify, R.id.save_btn);
		assertEquals(text(R.string.input_new_pwd), toast());
		fill(modify, fields, "wrong12", "secret2");
		clickAndWaitFor(modify, R.id.save_btn, R.string.modify_pwd_oldpwd_error);
		fill(modify, fields, "secret1", "secret2");
		clickAndWaitFor(modify, R.id.save_btn, R.string.modify_pwd_success);
		assertTrue(modify.isFinishing());
		assertEquals("secret2", SPManager.getInstance().getLoginPassword(app));
		assertEquals(Net.LOGIN_RESULT_PASSWORD_ERROR, Net.login("pwduser", "secret1"));
		assertEquals(Net.LOGIN_RESULT_SUCCESS, Net.login("pwduser", "secret2"));
	}

	/** Starts the app with a remembered account, as the launcher does. */
	private MainActivity relaunch(String username, String password) throws Exception {
		storeLogin(username, password);
		LoginActivity login = launch();
		assertTrue(login.isFinishing());
		MainActivity main = follow(login);
		assertTrue(shown(main, R.id.layout_check_pwd));
		return main;
	}

	@Test
	public void rememberedLoginThatTheServerRefusesGoesBackToLogin() throws Exception {
		MainActivity main = relaunch("ghost12", "secret1");
		waitUntil(main::isFinishing);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(text(R.string.account_exception), toast());
		assertEquals("", SPManager.getInstance().getLoginUsername(app));
		assertEquals("", SPManager.getInstance().getLoginPassword(app));
	}

	@Test
	public void rememberedLoginThatTheServerKnowsHidesTheCheck() throws Exception {
		assertEquals(Net.REGISTER_SUCCESS, Net.register("goodone", "secret1"));
		MainActivity main = relaunch("goodone", "secret1");
		waitUntil(() -> !shown(main, R.id.layout_check_pwd));
		assertFalse(main.isFinishing());
		assertEquals("goodone", SPManager.getInstance().getLoginUsername(app));
	}
}
