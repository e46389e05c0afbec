package com.dorravia.control;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import accountserver.AccountServer;
import com.dorravia.control.activity.MainActivity;
import com.dorravia.control.database.SPManager;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the account server stand-in once and points Net at it; helpers to drive the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	private static AccountServer server;

	protected Context app;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = AccountServer.start(0, Paths.get("stubs/server/sysmsg.txt"));
			System.setProperty("control.server", "http://127.0.0.1:" + server.port());
		}
		app = RuntimeEnvironment.getApplication();
	}

	/** Stores the account as LoginActivity does after a successful login. */
	protected void storeLogin(String username, String password) {
		SPManager.getInstance().setLoginUsername(app, username);
		SPManager.getInstance().setLoginPassword(app, password);
	}

	protected MainActivity startMain() {
		return startMain("tester", "secret1");
	}

	/** Starts the main screen as LoginActivity does after a fresh login. */
	protected MainActivity startMain(String username, String password) {
		storeLogin(username, password);
		Intent intent = new Intent(app, MainActivity.class).putExtra("isNewLogin", true);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** Starts the activity that the given one started last, with that intent. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Clicks a button of the dialog shown last. */
	protected static void clickDialog(int id) {
		ShadowAlertDialog.getLatestAlertDialog().findViewById(id).performClick();
		idle();
	}

	protected static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected String text(int id) {
		return app.getString(id);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets background work and the main looper run until the condition holds, 15 s at most. */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("condition not met in time");
	}
}
