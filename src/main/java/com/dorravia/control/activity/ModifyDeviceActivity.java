/*
 * Edits a stored device: it fills three fields from the Friend passed in the intent, and on save
 * writes the checked values back through D.updateFriend, broadcasts C.REFRESH_DEVICE and closes.
 */
package com.dorravia.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravia.control.entity.Friend;
import com.dorravia.control.neutral.R;
import com.dorravia.control.utils.C;
import com.dorravia.control.utils.D;
import com.dorravia.control.utils.T;

public class ModifyDeviceActivity extends BaseActivity implements View.OnClickListener{

	ImageView back_btn;
	TextView save_btn;
	
	EditText device_name;
	EditText device_number;
	EditText device_password;
	
	Context mContext;
	Friend mFriend;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_device);
		mContext = this;
		// The caller must pass a Friend as extra "friend"; initData reads it with no null check.
		mFriend = (Friend) getIntent().getSerializableExtra("friend");
		initComponent();
		initData();
	}
	
	public void initComponent(){
		back_btn = (ImageView) findViewById(R.id.back_btn);
		save_btn = (TextView) findViewById(R.id.save_btn);
		device_name = (EditText) findViewById(R.id.device_name);
		device_number = (EditText) findViewById(R.id.device_number);
		device_password = (EditText) findViewById(R.id.device_password);
		
		back_btn.setOnClickListener(this);
		save_btn.setOnClickListener(this);
		
	}
	
	public void initData(){
		device_name.setText(mFriend.getName());
		device_number.setText(mFriend.getPhone());
		device_password.setText(mFriend.getPassword());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			ModifyDeviceActivity.this.finish();
			break;
		case R.id.save_btn:
			save();
			break;
		}
	}
	
	public void save(){
		String name = device_name.getText().toString();
		String phone = device_number.getText().toString();
		String password = device_password.getText().toString();
		// Checks run in the order name, number, password and report the first empty one; the
		// values are not trimmed, so a field of spaces passes.
		if(name.equals("")){
			T.showShort(mContext, R.string.input_device_name);
		}else if(phone.equals("")){
			T.showShort(mContext, R.string.input_device_number);
		}else if(password.equals("")){
			T.showShort(mContext, R.string.input_device_password);
		}else{
			mFriend.setName(name);
			mFriend.setPhone(phone);
			mFriend.setPassword(password);
			// The record is saved before the broadcast, so anything that reloads on REFRESH_DEVICE
			// sees the new values.
			D.updateFriend(mContext, mFriend);
			Intent intent = new Intent();
			intent.setAction(C.REFRESH_DEVICE);
			mContext.sendBroadcast(intent);
			ModifyDeviceActivity.this.finish();
		}
	}
	
}
