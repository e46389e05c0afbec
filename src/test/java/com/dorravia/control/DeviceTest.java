package com.dorravia.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravia.control.activity.MainActivity;
import com.dorravia.control.entity.Friend;
import com.dorravia.control.neutral.R;
import com.dorravia.control.utils.C;
import com.dorravia.control.utils.D;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class DeviceTest extends AppTestBase {

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static View row(Activity activity, int position) {
		ListView list = activity.findViewById(R.id.list_device);
		return list.getAdapter().getView(position, null, list);
	}

	private Activity addDevice(MainActivity main, String name, String number, String password) throws Exception {
		click(main, R.id.add_device);
		Activity add = follow(main);
		type(add, R.id.device_name, name);
		type(add, R.id.device_number, number);
		type(add, R.id.device_password, password);
		click(add, R.id.save_btn);
		return add;
	}

	@Test
	public void devicesAreAddedEditedAndDeleted() throws Exception {
		MainActivity main = startMain();
		click(main, R.id.icon_device_layout);
		Activity refused = addDevice(main, "Garage", "", "8888");
		assertEquals(text(R.string.input_device_number), toast());
		assertFalse(refused.isFinishing());
		assertTrue(addDevice(main, "Garage", "5550101", "8888").isFinishing());
		addDevice(main, "Cellar", "5550102", "1234");
		ListView list = main.findViewById(R.id.list_device);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("tester", D.findAllFriend(app).get(0).getUsername());

		row(main, 0).performClick();
		Activity edit = follow(main);
		assertEquals("Garage", ((TextView) edit.findViewById(R.id.device_name)).getText().toString());
		type(edit, R.id.device_name, "Shed");
		click(edit, R.id.save_btn);
		assertEquals("Shed", ((TextView) row(main, 0).findViewById(R.id.name_text)).getText().toString());

		row(main, 1).performLongClick();
		clickDialog(R.id.dialog_btn2);
		assertEquals(2, list.getAdapter().getCount());
		row(main, 1).performLongClick();
		clickDialog(R.id.dialog_btn1);
		List<Friend> left = D.findAllFriend(app);
		assertEquals(1, left.size());
		assertEquals("Shed", left.get(0).getName());
		assertEquals(1, list.getAdapter().getCount());
		storeLogin("someone", "secret1");
		assertTrue(D.findAllFriend(app).isEmpty());
	}

	private MainActivity mainWithDevice() {
		Friend friend = new Friend();
		friend.setUsername("tester");
		friend.setName("Garage");
		friend.setPhone("5550101");
		friend.setPassword("8888");
		D.insertFriend(app, friend);
		return startMain();
	}

	private void chooseDevice(MainActivity main) {
		click(main, R.id.select_btn);
		assertTrue(shown(main, R.id.list_device));
		row(main, 0).performClick();
		idle();
		assertEquals("Garage", ((TextView) main.findViewById(R.id.device_text)).getText().toString());
	}

	/** Sends the broadcast as an app that doesn't hold this app's permission. */
	private void sendFromAnotherApp(Intent intent) throws Exception {
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = other.packageName;
		shadowOf(app.getPackageManager()).installPackage(other);
		app.createPackageContext(other.packageName, 0).sendBroadcast(intent);
		idle();
	}

	private Intent nextSms(MainActivity main, String body) {
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:5550101", sms.getDataString());
		assertEquals(body, sms.getStringExtra("sms_body"));
		return sms;
	}

	@Test
	public void controlTabSendsTheChosenDeviceItsCommand() throws Exception {
		MainActivity main = mainWithDevice();
		click(main, R.id.defence_btn);
		assertEquals(text(R.string.please_choose_device), toast());
		chooseDevice(main);
		assertFalse(shown(main, R.id.list_device));
		sendFromAnotherApp(new Intent(C.CHOOSE_DEVICE));
		assertEquals("Garage", ((TextView) main.findViewById(R.id.device_text)).getText().toString());
		click(main, R.id.defence_btn);
		nextSms(main, "88881#");
		click(main, R.id.switch_off_btn);
		nextSms(main, "88884#");
		List<MediaPlayer> sounds = new ArrayList<>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
		main.sendOrderedBroadcast(new Intent("SMS_SEND_ACTION"), null, null, null, Activity.RESULT_OK, null, null);
		idle();
		assertEquals(text(R.string.send_success), toast());
		assertTrue(sounds.get(0).isPlaying());
		main.sendOrderedBroadcast(new Intent("SMS_SEND_ACTION"), null, null, null, Activity.RESULT_CANCELED, null, null);
		idle();
		assertEquals(text(R.string.send_fail), toast());
	}

	@Test
	public void programTabSendsTheTypedCommand() throws Exception {
		MainActivity main = mainWithDevice();
		click(main, R.id.icon_program_layout);
		chooseDevice(main);
		sendFromAnotherApp(new Intent(C.CHOOSE_DEVICE));
		click(main, R.id.text_send);
		assertEquals(text(R.string.input_command), toast());
		type(main, R.id.edit_command, "TIME#");
		click(main, R.id.text_send);
		nextSms(main, "TIME#");
	}
}
