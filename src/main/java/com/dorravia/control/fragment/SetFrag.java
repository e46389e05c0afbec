/*
 * Settings screen that links to the instructions, about, change-password and system-message
 * screens and lets the user log off or log out. Neither log off nor log out is carried out here.
 * Each sends a broadcast, C.ACTION_LOGOFF or C.ACTION_LOGOUT, for another receiver to act on, and
 * log out asks for confirmation first. An indicator shows whether SPManager reports a new system
 * message. It is refreshed when the view is created, on every resume and on each RECEIVER_NEW_MSG
 * broadcast.
 */
package com.dorravia.control.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorravia.control.activity.AboutActivity;
import com.dorravia.control.activity.InstructActivity;
import com.dorravia.control.activity.MainActivity;
import com.dorravia.control.activity.ModifyPwdActivity;
import com.dorravia.control.activity.SystemMsgActivity;
import com.dorravia.control.database.SPManager;
import com.dorravia.control.neutral.R;
import com.dorravia.control.utils.C;
import com.dorravia.control.utils.MyDialog;

public class SetFrag extends BaseFragment implements OnClickListener {

	Context mContext;
	RelativeLayout about_btn;
	RelativeLayout logout;
	RelativeLayout logoff;

	RelativeLayout instruct_btn;
	RelativeLayout modify_pwd;
	RelativeLayout system_msg;
	/**
	 * Indicator shown only while SPManager reports a new system message.
	 */
	ImageView sysMsg_notify_img;

	/**
	 * Log-out confirmation dialog; its cancel button dismisses it and resets this field to null.
	 */
	AlertDialog dialog;

	boolean isRegFilter = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_set, container, false);
		// The context is set before initComponent, regFilter and updateSysmsgIcon, which all use
		// it.
		mContext = MainActivity.mContext;
		initComponent(view);
		regFilter();
		updateSysmsgIcon();
		return view;
	}

	public void initComponent(View view) {
		logoff = (RelativeLayout) view.findViewById(R.id.logoff);
		logout = (RelativeLayout) view.findViewById(R.id.logout);
		about_btn = (RelativeLayout) view.findViewById(R.id.about_btn);
		instruct_btn = (RelativeLayout) view.findViewById(R.id.instruct_btn);
		modify_pwd = (RelativeLayout) view.findViewById(R.id.modify_pwd);
		system_msg = (RelativeLayout) view.findViewById(R.id.system_msg);
		sysMsg_notify_img = (ImageView) view.findViewById(R.id.sysMsg_notify_img);

		system_msg.setOnClickListener(this);
		modify_pwd.setOnClickListener(this);
		instruct_btn.setOnClickListener(this);
		about_btn.setOnClickListener(this);
		logoff.setOnClickListener(this);
		logout.setOnClickListener(this);
	}

	public void regFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(C.RECEIVER_NEW_MSG);

		// No broadcast permission is required for RECEIVER_NEW_MSG here.
		mContext.registerReceiver(mReceiver, filter);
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
	public void onResume() {
		super.onResume();
		// Rechecks the flag on return, for example after the system-message screen was opened.
		updateSysmsgIcon();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.instruct_btn:

			Intent instructIntent = new Intent(mContext, InstructActivity.class);
			mContext.startActivity(instructIntent);

			break;

		case R.id.logoff:

			// Log off broadcasts at once with no confirmation.
			Intent intent = new Intent();
			intent.setAction(C.ACTION_LOGOFF);
			mContext.sendBroadcast(intent);

			break;

		case R.id.about_btn:

			Intent aboutIntent = new Intent(mContext, AboutActivity.class);
			mContext.startActivity(aboutIntent);

			break;

		case R.id.logout:

			MyDialog myDialog2 = new MyDialog(mContext);
			myDialog2.setContentText(R.string.sure_exit);
			myDialog2.setOnButtonCancelClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
						dialog = null;
					}
				}
			});
			myDialog2.setOnButtonOkClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Confirming only broadcasts C.ACTION_LOGOUT; whichever receiver gets it
					// performs the log out.
					Intent logoutIntent = new Intent();
					logoutIntent.setAction(C.ACTION_LOGOUT);
					mContext.sendBroadcast(logoutIntent);
				}
			});
			// The dialog is stored after both listeners are attached; they read the field only
			// when clicked, by which time it is set.
			dialog = myDialog2.showNormalDialog();
			// Touching outside also closes the confirmation.
			dialog.setCanceledOnTouchOutside(true);

			break;

		case R.id.modify_pwd:

			Intent modifyPwdIntent = new Intent(mContext, ModifyPwdActivity.class);
			mContext.startActivity(modifyPwdIntent);

			break;

		case R.id.system_msg:
			Intent sysmsgIntent = new Intent(mContext, SystemMsgActivity.class);
			mContext.startActivity(sysmsgIntent);
			break;
		}
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A new-message broadcast refreshes the indicator at once while the screen is open.
			if (intent.getAction().equals(C.RECEIVER_NEW_MSG)) {
				updateSysmsgIcon();
			}
		}
	};

	void updateSysmsgIcon() {
		// 判断是否有新消息
		if (SPManager.getInstance().getIsNewSysMsg(mContext)) {
			sysMsg_notify_img.setVisibility(View.VISIBLE);
		} else {
			sysMsg_notify_img.setVisibility(View.GONE);
		}
	}

}
