/*
 * Fragment that lists the saved devices and opens the add-device screen. The list comes from
 * D.findAllFriend through DeviceAdapter. A receiver registered while the view exists reloads it
 * whenever a REFRESH_DEVICE broadcast arrives.
 */
package com.dorravia.control.fragment;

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
import android.widget.ListView;

import com.dorravia.control.activity.AddDeviceActivity;
import com.dorravia.control.activity.MainActivity;
import com.dorravia.control.adapter.DeviceAdapter;
import com.dorravia.control.neutral.R;
import com.dorravia.control.utils.C;
import com.dorravia.control.utils.D;

public class DeviceFrag extends BaseFragment implements OnClickListener {

	Context mContext;
	ImageView add_device;
	ListView list;
	DeviceAdapter mAdapter;

	boolean isRegFilter = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_device, container, false);
		// The context comes from the static MainActivity.mContext and must be set before
		// initComponent and regFilter use it.
		mContext = MainActivity.mContext;
		initComponent(view);
		regFilter();
		return view;
	}

	public void initComponent(View view) {
		add_device = (ImageView) view.findViewById(R.id.add_device);
		list = (ListView) view.findViewById(R.id.list_device);
		mAdapter = new DeviceAdapter(mContext, D.findAllFriend(mContext));
		list.setAdapter(mAdapter);
		add_device.setOnClickListener(this);
	}

	public void regFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(C.REFRESH_DEVICE);

		// No broadcast permission is required here, unlike in ControlFrag and ProgramFrag.
		mContext.registerReceiver(mReceiver, filter);
		isRegFilter = true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The flag makes unregistering happen once per registration.
		if (isRegFilter) {
			isRegFilter = false;
			mContext.unregisterReceiver(mReceiver);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_device:

			Intent intent = new Intent(mContext, AddDeviceActivity.class);
			// Started from MainActivity's context rather than from this fragment.
			mContext.startActivity(intent);

			break;

		}
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(C.REFRESH_DEVICE)) {

				// Reloads the adapter data in place; the list view keeps the same adapter.
				mAdapter.updateData();

			}
		}
	};
}
