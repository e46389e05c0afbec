/*
 * Shows a list of Friend records as rows of name and phone number. A tap on a row starts
 * ModifyDeviceActivity with that Friend as the "friend" extra. A long press opens a MyDialog
 * confirmation; its OK button closes the dialog, calls D.deleteFriend and then updateData, which
 * swaps in the list from D.findAllFriend and redraws. The dialog field holds the dialog currently
 * shown so that both buttons can close it.
 */
package com.dorravia.control.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorravia.control.activity.ModifyDeviceActivity;
import com.dorravia.control.entity.Friend;
import com.dorravia.control.neutral.R;
import com.dorravia.control.utils.D;
import com.dorravia.control.utils.MyDialog;

import java.util.List;

public class DeviceAdapter extends BaseAdapter {

	Context context;
	/**
	 * Replaced rather than edited by updateData; getCount and getView read whichever list is
	 * current.
	 */
	List<Friend> data;
	AlertDialog dialog;
	
	public DeviceAdapter(Context context, List<Friend> data) {
		super();
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_device, null);
		}
		// Both listeners are set again on each call because convertView may be a recycled row that
		// still carries handlers bound to an earlier Friend.
		final Friend friend = data.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.name_text);
		TextView number = (TextView) convertView.findViewById(R.id.number_text);
		
		name.setText(friend.getName());
		number.setText(friend.getPhone());
		
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ModifyDeviceActivity.class);
				intent.putExtra("friend", friend);
				context.startActivity(intent);
			}
		});
		
		convertView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				MyDialog ui = new MyDialog(context);
				ui.setContentText(R.string.sure_delete);
				ui.setOnButtonCancelClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
					}
				});
				
				ui.setOnButtonOkClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						D.deleteFriend(context, friend);
						updateData();
					}
				});
				dialog = ui.showNormalDialog();
				dialog.setCanceledOnTouchOutside(true);
				// Returning true consumes the long press, so the plain click listener does not
				// also fire.
				return true;
			}
		});
		
		return convertView;
	}
	
	
	public void updateData() {
		data = D.findAllFriend(context);
		notifyDataSetChanged();
	}

}
