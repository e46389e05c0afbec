/*
 * Fragment that sends a free-text command typed by the user to a chosen device by text message.
 * The user picks the device as in ControlFrag: a drop-down list, then a CHOOSE_DEVICE broadcast
 * that sets mFriend, with sending refused until it is set. Pressing send checks the text, shows a
 * loading dialog and opens the system SMS composer with the device phone and the text as typed.
 * The same receiver, registered while the view exists, reloads the list and turns send-result
 * broadcasts into toasts.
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
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravia.control.activity.MainActivity;
import com.dorravia.control.adapter.ControlDeviceAdapter;
import com.dorravia.control.entity.Friend;
import com.dorravia.control.neutral.R;
import com.dorravia.control.utils.C;
import com.dorravia.control.utils.D;
import com.dorravia.control.utils.MyDialog;
import com.dorravia.control.utils.T;

/**
 * Extends the support Fragment directly rather than BaseFragment.
 */
public class ProgramFrag extends Fragment implements OnClickListener {

	Context mContext;
	TextView device_text;
	ImageView select_btn;
	ListView list;
	ImageView mask;
	ControlDeviceAdapter mAdapter;
	/**
	 * Chosen device; onDestroyView here does not clear it, so initComponent can show its name
	 * again on a recreated view.
	 */
	Friend mFriend;
	boolean isRegFilter = false;
	/**
	 * Tracks list visibility; hideList clears it when the fade-out starts, before the views are
	 * actually hidden.
	 */
	boolean isListShow = false;

	AlertDialog dialog;

	TextView text_send;
	EditText edit_command;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_program, container, false);
		// Set before initComponent and regFilter, which both need it.
		mContext = MainActivity.mContext;
		initComponent(view);
		regFilter();
		return view;
	}

	public void initComponent(View view) {
		text_send = (TextView) view.findViewById(R.id.text_send);
		edit_command = (EditText) view.findViewById(R.id.edit_command);
		device_text = (TextView) view.findViewById(R.id.device_text);
		if (mFriend != null) {
			device_text.setText(mFriend.getName());
		}
		select_btn = (ImageView) view.findViewById(R.id.select_btn);
		list = (ListView) view.findViewById(R.id.list_device);
		mAdapter = new ControlDeviceAdapter(mContext, D.findAllFriend(mContext));
		list.setAdapter(mAdapter);
		mask = (ImageView) view.findViewById(R.id.mask);
		
		text_send.setOnClickListener(this);
		select_btn.setOnClickListener(this);
		mask.setOnClickListener(this);
	}

	public void regFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(C.REFRESH_DEVICE);
		filter.addAction(C.CHOOSE_DEVICE);
		filter.addAction(C.SMS_SEND_ACTION);
		filter.addAction(C.SMS_DELIVERED_ACTION);

		// Only senders holding C.APP_BROADCAST_PERMISSION reach the receiver, and onReceive runs
		// on the main thread.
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

		case R.id.text_send:

			String text = edit_command.getText().toString();
			// Only an exactly empty field is rejected; a command of spaces is sent as is.
			if (text.equals("")) {
				T.showShort(mContext, R.string.input_command);
			} else {
				sendMessage(text);
			}

			break;

		}
	}

	void sendMessage(String text) {
		// With no device chosen only a toast appears and the typed text stays in the field.
		if (mFriend == null) {
			T.showShort(mContext, R.string.please_choose_device);
		} else {
			MyDialog myDialog = new MyDialog(mContext);
			myDialog.setContentText(R.string.sending);
			dialog = myDialog.showLoadingDialog();
			// The loading dialog ignores outside touches.
			dialog.setCanceledOnTouchOutside(false);
			SmsManager.getDefault();
			Intent sentIntent = new Intent(C.SMS_SEND_ACTION);
			PendingIntent.getBroadcast(mContext, 0, sentIntent, 0);
			Intent deliverIntent = new Intent(C.SMS_DELIVERED_ACTION);
			PendingIntent.getBroadcast(mContext, 0, deliverIntent, 0);

			// The text is sent exactly as typed, with no password or suffix added.
			sendMsgBySystem(mFriend.getPhone(), text);
		}
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(C.REFRESH_DEVICE)) {

				mAdapter.updateData();

			} else if (intent.getAction().equals(C.CHOOSE_DEVICE)) {

				// The chosen Friend arrives as the serializable "friend" extra; its name is shown
				// and the list closed.
				mFriend = (Friend) intent.getSerializableExtra("friend");
				device_text.setText(mFriend.getName());
				hideList();

			} else if (intent.getAction().equals(C.SMS_SEND_ACTION)) {

				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				// Send results give only a success or failure toast, with no sound.
				if (getResultCode() == Activity.RESULT_OK) {
					T.showShort(mContext, R.string.send_success);
				} else {
					T.showShort(mContext, R.string.send_fail);
				}
			} else if (intent.getAction().equals(C.SMS_DELIVERED_ACTION)) {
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
		// The sms_body extra prefills the composer opened for the smsto: number; the user sends
		// from there.
		intent.putExtra("sms_body", msg);

		/** 第二部开启发聘馆 */
		startActivity(intent);
		// Closing the dialog right after the composer is launched limits it to the hand-off.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

	}

	void hideList() {
		if (isListShow) {
			isListShow = false;
			Animation loadAnimation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out);
			// Mask and list are hidden only when the fade-out ends, so the animation stays
			// visible; until then the mask still catches taps.
			loadAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mask.setVisibility(View.GONE);
					list.setVisibility(View.GONE);
				}
			});
			list.startAnimation(loadAnimation);
		}
	}

	void showList() {
		// The mask shows at once, even if the list is already open.
		mask.setVisibility(View.VISIBLE);
		if (!isListShow) {
			isListShow = true;
			list.setVisibility(View.VISIBLE);
			Animation loadAnimation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in);
			list.startAnimation(loadAnimation);
		}
	}

}
