package com.dorravia.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.dorravia.control.activity.InstructActivity;
import com.dorravia.control.activity.LoginActivity;
import com.dorravia.control.activity.MainActivity;
import com.dorravia.control.database.SPManager;
import com.dorravia.control.fragment.ControlFrag;
import com.dorravia.control.fragment.DeviceFrag;
import com.dorravia.control.fragment.ProgramFrag;
import com.dorravia.control.fragment.SetFrag;
import com.dorravia.control.neutral.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainScreenTest extends AppTestBase {

	@Test
	public void tabsSwapTheFragmentsAndShowTheCurrentTab() {
		MainActivity main = startMain();
		int[] tabs = {R.id.icon_control_layout, R.id.icon_device_layout, R.id.icon_program_layout, R.id.icon_set_layout};
		int[] icons = {R.id.icon_control_img, R.id.icon_device_img, R.id.icon_program_img, R.id.icon_set_img};
		int[] texts = {R.id.icon_control_text, R.id.icon_device_text, R.id.icon_program_text, R.id.icon_set_text};
		Class<?>[] frags = {ControlFrag.class, DeviceFrag.class, ProgramFrag.class, SetFrag.class};
		for (int tab : new int[] {0, 1, 1, 2, 3, 0}) {
			click(main, tabs[tab]);
			Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragContainer);
			assertEquals(frags[tab], shown.getClass());
			assertTrue(shown.getView().isShown());
			for (int i = 0; i < 4; i++) {
				assertEquals(i == tab, main.findViewById(icons[i]).isSelected());
				assertEquals(i == tab, main.findViewById(texts[i]).isSelected());
			}
		}
	}

	@Test
	public void backPressedTwiceExits() {
		MainActivity main = startMain();
		main.onBackPressed();
		assertFalse(main.isFinishing());
		assertEquals(text(R.string.press_again_exit), toast());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void setTabOpensInstructionsAndAbout() throws Exception {
		MainActivity main = startMain();
		click(main, R.id.icon_set_layout);
		click(main, R.id.instruct_btn);
		Activity instruct = follow(main);
		String page = shadowOf((WebView) instruct.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("Function of keys"));
		click(instruct, R.id.back_btn);
		assertTrue(instruct.isFinishing());
		click(main, R.id.about_btn);
		Activity about = follow(main);
		page = shadowOf((WebView) about.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains(text(R.string.about_function)));
	}

	@Test
	public void instructionsFollowTheLocale() {
		String[][] pages = {{"zh", "按键功能"}, {"ru", "Назначение кнопок"}};
		for (String[] page : pages) {
			RuntimeEnvironment.setQualifiers(page[0]);
			Activity instruct = Robolectric.buildActivity(InstructActivity.class).setup().get();
			WebView web = instruct.findViewById(R.id.web);
			assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(page[1]));
		}
	}

	@Test
	public void logOffClearsTheAccountAndOpensLogin() {
		MainActivity main = startMain();
		click(main, R.id.icon_set_layout);
		click(main, R.id.logoff);
		assertEquals("", SPManager.getInstance().getLoginUsername(app));
		assertEquals("", SPManager.getInstance().getLoginPassword(app));
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void exitClosesTheMainScreenOnlyWhenConfirmed() {
		MainActivity main = startMain();
		click(main, R.id.icon_set_layout);
		click(main, R.id.logout);
		clickDialog(R.id.dialog_btn2);
		assertFalse(main.isFinishing());
		click(main, R.id.logout);
		clickDialog(R.id.dialog_btn1);
		assertTrue(main.isFinishing());
		assertEquals("tester", SPManager.getInstance().getLoginUsername(app));
	}
}
