/*
 * Registers a new account: the fields are checked in a fixed order, the first failure is shown as
 * a toast, and once all pass a loading dialog is shown and RegisterTask calls Net.register after a
 * one-second pause. The result code picks the message; only success closes the screen.
 */
package com.dorravia.control.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorravia.control.network.Net;
import com.dorravia.control.neutral.R;
import com.dorravia.control.utils.MyDialog;
import com.dorravia.control.utils.T;

public class RegisterActivity extends Activity implements View.OnClickListener{

	EditText mUsername;
	EditText mPassword;
	EditText mConfirmPassword;
	TextView register_btn;
	
	Context mContext;
	
	AlertDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		mContext = this;
		initComponent();
	}
	
	public void initComponent(){
		mUsername = (EditText) this.findViewById(R.id.username);
		mPassword = (EditText) this.findViewById(R.id.password);
		mConfirmPassword = (EditText) this.findViewById(R.id.confirm_password);
		register_btn = (TextView) this.findViewById(R.id.register_btn);
		register_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn:
			String username = mUsername.getText().toString();
			String password = mPassword.getText().toString();
			String confirm_password = mConfirmPassword.getText().toString();
			// Length checks use the untrimmed text: "abc" has length 3 and fails, while "   abc"
			// has length 6 and passes even though only three characters are visible.
			if("".equals(username.trim())){
				T.showShort(mContext, R.string.input_username);
			}else if(username.length() < 6){
				T.showShort(mContext, R.string.username_format_error);
			}else if("".equals(password.trim())){
				T.showShort(mContext, R.string.input_password);
			}else if(password.length() < 6){
				T.showShort(mContext, R.string.password_format_error);
			}else if("".equals(confirm_password.trim())){
				T.showShort(mContext, R.string.confirm_password);
			}else if(!password.equals(confirm_password)){
				T.showShort(mContext, R.string.two_password_not_match);
			}else{
                MyDialog dialog2 = new MyDialog(mContext);
                dialog2.setContentText("loading...");
                dialog = dialog2.showLoadingDialog();
                // Taps outside cannot close the dialog while the request runs; every branch of
                // onPostExecute dismisses it.
                dialog.setCanceledOnTouchOutside(false);
                RegisterTask task = new RegisterTask(username,password);
                task.execute();
			}
			break;
		}
	}
	
	class RegisterTask extends AsyncTask{
		String username;
		String password;
		public RegisterTask(String username,String password){
			this.username = username;
			this.password = password;
		}
		@Override
		protected Object doInBackground(Object... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return Net.register(username, password);
		}
		@Override
		protected void onPostExecute(Object result) {
			// Net.register must return an Integer code or this cast throws.
			int resultFlag = (Integer) result;
			Log.e("my", resultFlag + "");
			switch (resultFlag) {
				case Net.REGISTER_SUCCESS:
					if (dialog != null) {
						dialog.dismiss();
						dialog = null;
					}
					T.showShort(mContext, R.string.register_success);
					finish();
					break;
				// An existing name keeps the screen open with the fields filled, so the user can
				// change it and try again.
				case Net.REGISTER_USER_ALREADY_EXIST:
					if (dialog != null) {
						dialog.dismiss();
						dialog = null;
					}
					T.showShort(mContext, R.string.already_exist);
					break;
				// Any code besides the two named ones is shown as a failed registration.
				default:
					if (dialog != null) {
						dialog.dismiss();
						dialog = null;
					}
					T.showShort(mContext, R.string.register_fault);
					break;
			}
		}
	}
	
}
