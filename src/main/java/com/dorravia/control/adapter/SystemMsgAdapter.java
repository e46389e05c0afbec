/*
 * Lists SystemMsg records, sorted by their natural ordering, as rows with a time, a title and a
 * collapsible body. Title and body come from the Chinese fields when MyUtil.isZh is true and from
 * the _en fields otherwise. Read messages show grey and unread ones black. Tapping the title bar
 * toggles the body, sets the read state to C.SYS_MSG_READED and saves the message through
 * D.updateSystemMsg. A long press asks for confirmation, then calls D.deleteSystemMsg and
 * updateData, which reloads through D.findAllSysMsg and sorts again before redrawing.
 */
package com.dorravia.control.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravia.control.entity.SystemMsg;
import com.dorravia.control.neutral.R;
import com.dorravia.control.utils.C;
import com.dorravia.control.utils.D;
import com.dorravia.control.utils.MyDialog;
import com.dorravia.control.utils.MyUtil;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

public class SystemMsgAdapter extends BaseAdapter {

	Context context;
	List<SystemMsg> data;
	AlertDialog dialog;
	
	public SystemMsgAdapter(Context context, List<SystemMsg> data) {
		super();
		this.context = context;
		this.data = data;
		// Sorts the caller's list in place, so the caller sees the new order too; SystemMsg must
		// be Comparable for this call to compile.
		Collections.sort(data);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_sys_msg, null);
		}
		final SystemMsg systemMsg = data.get(position);
		
		RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.layout_title);
		final LinearLayout layout_msg = (LinearLayout) convertView.findViewById(R.id.layout_msg);
		final TextView title_text = (TextView) convertView.findViewById(R.id.title_text);
		final TextView time_text = (TextView) convertView.findViewById(R.id.time_text);
		TextView msgText = (TextView) convertView.findViewById(R.id.msg_text);
		
		
		// getTime is read as epoch milliseconds and formatted with the pattern yyyy-MM-dd HH:mm in
		// the default time zone, so seconds are dropped.
		time_text.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Timestamp(systemMsg.getTime())));
		if (MyUtil.isZh(context)) {
			title_text.setText(systemMsg.getTitle());
			msgText.setText(systemMsg.getMsg());
		}else {
			title_text.setText(systemMsg.getTitle_en());
			msgText.setText(systemMsg.getMsg_en());
		}
		// Colours are set on both branches because a recycled row may still hold the grey of a
		// message drawn there earlier.
		if (systemMsg.getReadState() == C.SYS_MSG_READED) {
			title_text.setTextColor(Color.GRAY);
			time_text.setTextColor(Color.GRAY);
		}else {
			title_text.setTextColor(Color.BLACK);
			time_text.setTextColor(Color.BLACK);
		}
		
		// isOpen lives on the message object, not the view, so a recycled row is set from it here.
		layout_msg.setVisibility(systemMsg.isOpen ? View.VISIBLE : View.GONE);
		layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click changes the captured message and this row's views directly instead of
				// calling notifyDataSetChanged, so only this row is redrawn.
				if (systemMsg.isOpen) {
					systemMsg.setOpen(false);
					layout_msg.setVisibility(View.GONE);
				}else {
					systemMsg.setOpen(true);
					layout_msg.setVisibility(View.VISIBLE);
				}
				// Every tap, whether it opens or closes the body, marks the message read and
				// writes the whole message back.
				systemMsg.setReadState(C.SYS_MSG_READED);
				D.updateSystemMsg(context, systemMsg);
				time_text.setTextColor(Color.GRAY);
				title_text.setTextColor(Color.GRAY);
			}
		});

		
		layout.setOnLongClickListener(new OnLongClickListener() {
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
						D.deleteSystemMsg(context, systemMsg);
						updateData();
					}
				});
				
				dialog = ui.showNormalDialog();
				dialog.setCanceledOnTouchOutside(true);
				return true;
			}
		});
		
		return convertView;
	}
	
	public void updateData() {
		data = D.findAllSysMsg(context);
		Collections.sort(data);
		notifyDataSetChanged();
	}

}
