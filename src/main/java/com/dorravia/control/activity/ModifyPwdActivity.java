/*
 * Changes the account password: after checking that both fields are filled it shows a loading
 * dialog and runs ModifyTask, which calls Net.modifyPwd in the background and, on the main thread,
 * dismisses the dialog and reports the result code. On success the new password replaces the
 * stored one and the screen closes.
 */
package com.dorravia.control.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravia.control.database.SPManager;
import com.dorravia.control.network.Net;
import com.dorravia.control.neutral.R;
import com.dorravia.control.utils.MyDialog;
import com.dorravia.control.utils.T;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener{

	Context mContext;
	
	EditText mOldPwd;
	EditText mNewPwd;
	TextView save_btn;
	ImageView back_btn;
	
	AlertDialog dialog;
	/**
	 * Set true when the user cancels the loading dialog and reset to false before each request.
	 */
	boolean isDialogCanel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		mContext = this;
		initComponent();
	}
	
	public void initComponent(){
		mOldPwd = (EditText) findViewById(R.id.old_pwd);
		mNewPwd = (EditText) findViewById(R.id.new_pwd);
		save_btn = (TextView) findViewById(R.id.save_btn);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		save_btn.setOnClickListener(this);
		back_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.save_btn:
			String old_password = mOldPwd.getText().toString();
			String new_password = mNewPwd.getText().toString();
			// Trimming is only for the emptiness test; both passwords are sent exactly as typed.
			if(old_password.trim().equals("")){
				T.showShort(mContext, R.string.input_old_pwd);
			}else if(new_password.trim().equals("")){
				T.showShort(mContext, R.string.input_new_pwd);
			}else{
				MyDialog dialog2 = new MyDialog(mContext);
				dialog2.setContentText(R.string.verifying);
				// Kept in a field so onPostExecute can dismiss it whatever the outcome.
				dialog = dialog2.showLoadingDialog();
				dialog.setCanceledOnTouchOutside(false);
				isDialogCanel = false;
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						isDialogCanel = true;
					}
				});
				ModifyTask task = new ModifyTask(old_password,new_password);
				task.execute();
			}
			break;
		}
	}
	
	class ModifyTask extends AsyncTask{
		String oldPwd;
		String newPwd;
		public ModifyTask(String oldPwd,String newPwd){
			this.oldPwd = oldPwd;
			this.newPwd = newPwd;
		}
		@Override
		protected Object doInBackground(Object... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return Net.modifyPwd(mContext, oldPwd, newPwd);
		}
		@Override
		protected void onPostExecute(Object result) {
			// Net.modifyPwd must return an Integer code or this cast throws.
			int resultFlag = (Integer) result;
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			
			switch (resultFlag) {
			case Net.MODIFY_PWD_SUCCESS:
				// The stored password must follow the change, since MainActivity.checkPwd logs in
				// again with SPManager's stored password.
				SPManager.getInstance().setLoginPassword(mContext, newPwd);
				T.showShort(mContext, R.string.modify_pwd_success);
				finish();
				break;
			case Net.MODIFY_PWD_PASSWORD_ERROR:
				T.showShort(mContext, R.string.modify_pwd_oldpwd_error);
				break;
			case Net.MODIFY_PWD_FAIL:
				T.showShort(mContext, R.string.modify_pwd_fail);
				break;
			// Unknown codes get the same message as MODIFY_PWD_FAIL, and the screen stays open for
			// another try.
			default:
				T.showShort(mContext, R.string.modify_pwd_fail);
				break;
			}
		}
	}

}
