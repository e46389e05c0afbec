/*
 * Fragment that sends one of six fixed control commands to a chosen device by text message. The
 * user picks a device from a drop-down list backed by ControlDeviceAdapter. The choice comes back
 * as a CHOOSE_DEVICE broadcast that sets mFriend, and the command buttons refuse to act until it
 * is set. Each button press builds a message from the device password plus a command suffix, shows
 * a loading dialog and opens the system SMS composer addressed to the device phone. A receiver
 * registered while the view exists also reloads the list and reports send results with a toast and
 * a sound.
 */
package com.dorravia.control.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravia.control.activity.MainActivity;
import com.dorravia.control.adapter.ControlDeviceAdapter;
import com.dorravia.control.entity.Friend;
import com.dorravia.control.neutral.R;
import com.dorravia.control.utils.C;
import com.dorravia.control.utils.D;
import com.dorravia.control.utils.MyDialog;
import com.dorravia.control.utils.SoundManager;
import com.dorravia.control.utils.T;

public class ControlFrag extends BaseFragment implements OnClickListener {

	/**
	 * Taken from the static MainActivity.mContext; the receiver is registered and unregistered on
	 * this same context, so it must not change between the two.
	 */
	Context mContext;
	TextView device_text;
	ImageView select_btn;
	ListView list;
	ImageView mask;
	ControlDeviceAdapter mAdapter;

	RelativeLayout defence_btn;// 设防
	RelativeLayout undefence_btn;// 撤防
	RelativeLayout switch_on_btn;// 开电源
	RelativeLayout switch_off_btn;// 关电源
	RelativeLayout home_btn;// 在家
	RelativeLayout lighting_btn;// 照明

	/**
	 * Loading dialog shown while sending; sendMsgBySystem and the send-result branch both dismiss
	 * it and null it, and their null checks stop a second dismiss.
	 */
	AlertDialog dialog;

	/**
	 * Device chosen through a CHOOSE_DEVICE broadcast; null means none, which sendMessage turns
	 * into a prompt instead of a send.
	 */
	Friend mFriend;

	/**
	 * Command type of the last send, kept so the send-result handler can pick the matching sound.
	 */
	int current_type;

	/**
	 * True while mReceiver is registered, so onDestroyView unregisters it only once.
	 */
	boolean isRegFilter = false;
	/**
	 * Tracks whether the device list is open, so showList and hideList only animate on an actual
	 * change.
	 */
	boolean isListShow = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_control, container, false);
		// The context must be set before initComponent and regFilter, since both use it.
		mContext = MainActivity.mContext;
		initComponent(view);
		regFilter();
		return view;
	}

	public void initComponent(View view) {
		device_text = (TextView) view.findViewById(R.id.device_text);
		// Shows the device name only if one is already chosen; otherwise the layout's default text
		// stays.
		if (mFriend != null) {
			device_text.setText(mFriend.getName());
		}
		select_btn = (ImageView) view.findViewById(R.id.select_btn);
		list = (ListView) view.findViewById(R.id.list_device);
		// The list is loaded once from D.findAllFriend here and reloaded through updateData
		// whenever REFRESH_DEVICE arrives.
		mAdapter = new ControlDeviceAdapter(mContext, D.findAllFriend(mContext));
		list.setAdapter(mAdapter);
		mask = (ImageView) view.findViewById(R.id.mask);
		defence_btn = (RelativeLayout) view.findViewById(R.id.defence_btn);
		undefence_btn = (RelativeLayout) view.findViewById(R.id.undefence_btn);
		switch_on_btn = (RelativeLayout) view.findViewById(R.id.switch_on_btn);
		switch_off_btn = (RelativeLayout) view.findViewById(R.id.switch_off_btn);
		home_btn = (RelativeLayout) view.findViewById(R.id.home_btn);
		lighting_btn = (RelativeLayout) view.findViewById(R.id.lighting_btn);

		defence_btn.setOnClickListener(this);
		undefence_btn.setOnClickListener(this);
		switch_on_btn.setOnClickListener(this);
		switch_off_btn.setOnClickListener(this);
		home_btn.setOnClickListener(this);
		lighting_btn.setOnClickListener(this);
		select_btn.setOnClickListener(this);
		// The mask covers the screen behind the open list, so tapping outside the list closes it.
		mask.setOnClickListener(this);
	}

	public void regFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(C.REFRESH_DEVICE);
		filter.addAction(C.CHOOSE_DEVICE);
		filter.addAction(C.SMS_SEND_ACTION);
		filter.addAction(C.SMS_DELIVERED_ACTION);

		// Only senders holding C.APP_BROADCAST_PERMISSION can reach this receiver; the null
		// handler makes onReceive run on the main thread.
		mContext.registerReceiver(mReceiver, filter, C.APP_BROADCAST_PERMISSION, null);
		isRegFilter = true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (isRegFilter) {
			isRegFilter = false;
			mContext.unregisterReceiver(mReceiver);
		}
		// Clearing the choice means a recreated view needs a new device selection before any
		// command can be sent.
		mFriend = null;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Closes the list when the fragment leaves the foreground so it is not found open on
		// return.
		hideList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_btn:

			if (isListShow) {
				hideList();
			} else {
				showList();
			}

			break;

		case R.id.mask:

			hideList();

			break;

		case R.id.defence_btn:

			sendMessage(C.SEND_SMS_TYPE_DEFENCE);
			break;

		case R.id.undefence_btn:

			sendMessage(C.SEND_SMS_TYPE_UNDEFENCE);
			break;

		case R.id.switch_on_btn:

			sendMessage(C.SEND_SMS_TYPE_SWITCH_ON);
			break;

		case R.id.switch_off_btn:

			sendMessage(C.SEND_SMS_TYPE_SWITCH_OFF);
			break;

		case R.id.home_btn:

			sendMessage(C.SEND_SMS_TYPE_HOME);
			break;
		case R.id.lighting_btn:

			sendMessage(C.SEND_SMS_TYPE_LIGHTING);
			break;
		}
	}

	void hideList() {
		// The mask is hidden even when the list is already closed, so a leftover mask never blocks
		// the buttons.
		mask.setVisibility(View.GONE);
		if (isListShow) {
			isListShow = false;
			Animation loadAnimation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out);
			list.startAnimation(loadAnimation);
			list.setVisibility(View.GONE);
		}
	}

	void showList() {
		// The mask goes up first so taps outside the list are caught as soon as it opens.
		mask.setVisibility(View.VISIBLE);
		if (!isListShow) {
			isListShow = true;
			list.setVisibility(View.VISIBLE);
			Animation loadAnimation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in);
			list.startAnimation(loadAnimation);
		}
	}

	void sendMessage(int type) {
		// Without a chosen device only a toast is shown; no dialog opens and current_type is left
		// untouched.
		if (mFriend == null) {
			T.showShort(mContext, R.string.please_choose_device);
		} else {
			// Stored before sending so the later send-result broadcast knows which sound to play.
			current_type = type;
			MyDialog myDialog = new MyDialog(mContext);
			myDialog.setContentText(R.string.sending);
			dialog = myDialog.showLoadingDialog();
			// Outside touches cannot close the loading dialog; only the send path dismisses it.
			dialog.setCanceledOnTouchOutside(false);

			SmsManager.getDefault();
			Intent sentIntent = new Intent(C.SMS_SEND_ACTION);
			PendingIntent.getBroadcast(mContext, 0, sentIntent, 0);
			Intent deliverIntent = new Intent(C.SMS_DELIVERED_ACTION);
			PendingIntent.getBroadcast(mContext, 0, deliverIntent, 0);

			// The body is the device password followed by a command suffix, for example password
			// 1234 with SEND_SMS_TYPE_DEFENCE gives 12341#; a type matching no case leaves the
			// bare password.
			String password = mFriend.getPassword();

			switch (type) {
			case C.SEND_SMS_TYPE_DEFENCE:

				password += "1#";
				break;
			case C.SEND_SMS_TYPE_UNDEFENCE:

				password += "0#";
				break;
			case C.SEND_SMS_TYPE_SWITCH_ON:

				password += "3#";
				break;
			case C.SEND_SMS_TYPE_SWITCH_OFF:

				password += "4#";
				break;
			case C.SEND_SMS_TYPE_HOME:

				password += "2#";
				break;
			case C.SEND_SMS_TYPE_LIGHTING:

				password += "0#";
				break;

			}
			sendMsgBySystem(mFriend.getPhone(), password);
		}
	}

	/**
	 * Handles four actions: device list refresh, device choice, SMS send result and SMS delivery.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(C.REFRESH_DEVICE)) {

				mAdapter.updateData();

			} else if (intent.getAction().equals(C.CHOOSE_DEVICE)) {

				// Reads the Friend from the serializable "friend" extra, shows its name and closes
				// the list in one step.
				mFriend = (Friend) intent.getSerializableExtra("friend");
				device_text.setText(mFriend.getName());
				hideList();

			} else if (intent.getAction().equals(C.SMS_SEND_ACTION)) {

				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				// RESULT_OK from the sender counts as success. Defence, switch-on and home play
				// the defence-on sound; undefence, switch-off and lighting play the defence-off
				// sound.
				if (getResultCode() == Activity.RESULT_OK) {
					T.showShort(mContext, R.string.send_success);
					switch (current_type) {
					case C.SEND_SMS_TYPE_DEFENCE:
						SoundManager.getInstance().defenceOn(mContext);
						break;
					case C.SEND_SMS_TYPE_UNDEFENCE:
						SoundManager.getInstance().defenceOff(mContext);
						break;
					case C.SEND_SMS_TYPE_SWITCH_ON:
						SoundManager.getInstance().defenceOn(mContext);
						break;
					case C.SEND_SMS_TYPE_SWITCH_OFF:
						SoundManager.getInstance().defenceOff(mContext);
						break;
					case C.SEND_SMS_TYPE_HOME:
						SoundManager.getInstance().defenceOn(mContext);
						break;
					case C.SEND_SMS_TYPE_LIGHTING:
						SoundManager.getInstance().defenceOff(mContext);
						break;
					}
				} else {
					T.showShort(mContext, R.string.send_fail);
				}
			} else if (intent.getAction().equals(C.SMS_DELIVERED_ACTION)) {
				// Delivery reports are only logged.
				Log.e("my", "SMS_DELIVERED_ACTION");
			}
		}
	};

	/** 执行发送信息信息 */
	public void sendMsgBySystem(String tel, String msg) {

		/** 获取默认的短线Uri */

		Uri uri = Uri.parse("smsto:" + tel);
		/** 第一步天价短线信息 */
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		// The sms_body extra prefills the text in the composer opened by ACTION_SENDTO for the
		// smsto: number; the user confirms the send there.
		intent.putExtra("sms_body", msg);

		/** 第二部开启发聘馆 */
		startActivity(intent);
		// The loading dialog closes right after the composer is launched, so it only spans the
		// hand-off.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

	}

}
