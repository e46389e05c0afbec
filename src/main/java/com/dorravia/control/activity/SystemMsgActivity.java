/*
 * Shows the system messages stored by D in a list and clears the new-message flag in SPManager
 * when the screen opens. The list is read once in initComponent and is not refreshed while the
 * screen is open.
 */
package com.dorravia.control.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorravia.control.adapter.SystemMsgAdapter;
import com.dorravia.control.database.SPManager;
import com.dorravia.control.neutral.R;
import com.dorravia.control.utils.D;

public class SystemMsgActivity extends BaseActivity implements View.OnClickListener{

	ImageView back_btn;
	ListView list;
	Context mContext;
	
	SystemMsgAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_msg);
		mContext = this;
		// The flag is cleared as soon as the screen opens, before the list is read.
		SPManager.getInstance().setIsNewSysMsg(mContext, false);
		initComponent();
	}
	
	public void initComponent(){
		back_btn = (ImageView) this.findViewById(R.id.back_btn);
		list = (ListView) this.findViewById(R.id.list_msg);
		mAdapter = new SystemMsgAdapter(mContext, D.findAllSysMsg(mContext));
		list.setAdapter(mAdapter);
		back_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}
	
}
