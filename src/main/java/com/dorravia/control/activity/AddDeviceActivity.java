/*
 * Form screen that collects a device name, number and password, stores them as a Friend record
 * tied to the logged-in user, then closes. Saving goes through save(), which validates the three
 * fields in order, inserts the record via D.insertFriend and sends a C.REFRESH_DEVICE broadcast
 * before finish().
 */
package com.dorravia.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravia.control.database.SPManager;
import com.dorravia.control.entity.Friend;
import com.dorravia.control.neutral.R;
import com.dorravia.control.utils.C;
import com.dorravia.control.utils.D;
import com.dorravia.control.utils.T;

public class AddDeviceActivity extends BaseActivity implements
		View.OnClickListener {
	Context mContext;
	ImageView back_btn;
	TextView save_btn;
	EditText device_name, device_number, device_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device);
		mContext = this;
		initComponent();
	}

	public void initComponent() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		save_btn = (TextView) findViewById(R.id.save_btn);
		device_name = (EditText) findViewById(R.id.device_name);
		device_number = (EditText) findViewById(R.id.device_number);
		device_password = (EditText) findViewById(R.id.device_password);
		back_btn.setOnClickListener(this);
		save_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.back_btn : {
				this.finish();
				break;
			}
			case R.id.save_btn : {
				save();
				break;
			}
			default :
				break;
		}

	}

	/**
	 * Stops at the first empty field and shows that field's prompt toast, so a form with all three
	 * fields blank reports only the missing name; values are not trimmed, so a single space
	 * passes.
	 */
	public void save() {
		String device_name_str = device_name.getText().toString();
		String device_number_str = device_number.getText().toString();
		String device_password_str = device_password.getText().toString();
		if (device_name_str.equals("")) {
			T.showShort(mContext, R.string.input_device_name);
			return;
		}
		if (device_number_str.equals("")) {
			T.showShort(mContext, R.string.input_device_number);
			return;
		}
		if (device_password_str.equals("")) {
			T.showShort(mContext, R.string.input_device_password);
			return;
		}
		Friend friend = new Friend();
		friend.setName(device_name_str);
		friend.setPhone(device_number_str);
		friend.setPassword(device_password_str);
		// Links the device to the username stored at login, so records are kept per account.
		friend.setUsername(SPManager.getInstance().getLoginUsername(mContext));
		D.insertFriend(mContext, friend);
		Intent intent = new Intent();
		// The broadcast lets any receiver registered for C.REFRESH_DEVICE reload its device list
		// before this screen finishes.
		intent.setAction(C.REFRESH_DEVICE);
		mContext.sendBroadcast(intent);
		this.finish();

	}
}
