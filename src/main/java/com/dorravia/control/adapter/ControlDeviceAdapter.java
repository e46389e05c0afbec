package com.dorravia.control.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.dorravia.control.entity.Friend;
import com.dorravia.control.utils.C;

import java.util.List;

/**
 * The device drop list of the Control and Program tabs: rows as in DeviceAdapter, but tapping one
 * broadcasts CHOOSE_DEVICE with that Friend instead of opening it, and long presses do nothing.
 */
public class ControlDeviceAdapter extends DeviceAdapter {

	public ControlDeviceAdapter(Context context, List<Friend> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		final Friend friend = data.get(position);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(C.CHOOSE_DEVICE);
				intent.putExtra("friend", friend);
				context.sendBroadcast(intent);
			}
		});
		view.setOnLongClickListener(null);
		return view;
	}
}
