/*
 * Login screen that jumps straight to MainActivity when a remembered login exists. Otherwise it
 * validates the entered credentials, shows a cancelable loading dialog and runs LoginTask off the
 * main thread. LoginTask calls Net.login, and onPostExecute maps the returned code either to
 * storing the credentials and opening MainActivity or to an error toast. The shared isDialogCanel
 * flag lets a user who cancels the dialog suppress whatever the result would do, while the request
 * itself keeps running.
 */
package com.dorravia.control.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorravia.control.database.SPManager;
import com.dorravia.control.network.Net;
import com.dorravia.control.neutral.R;
import com.dorravia.control.utils.MyDialog;
import com.dorravia.control.utils.T;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	EditText mUsername, mPassword;
	TextView register_btn;
	TextView login_btn;
	Context mContext;
	AlertDialog dialog;

	/**
	 * Set by the dialog's cancel listener and reset for each attempt; onPostExecute checks it
	 * before acting on the result.
	 */
	boolean isDialogCanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mContext = this;
		// finish() inside isLogin does not end onCreate, so the layout and listeners are still set
		// up even when this screen is leaving.
		isLogin();
		initComponent();
	}

	public void initComponent() {
		mUsername = (EditText) findViewById(R.id.username);
		mPassword = (EditText) findViewById(R.id.password);
		login_btn = (TextView) findViewById(R.id.login_btn);
		register_btn = (TextView) findViewById(R.id.register_btn);
		login_btn.setOnClickListener(this);
		register_btn.setOnClickListener(this);

		if (SPManager.getInstance().getRecentUsername(mContext) != "") {
			mUsername
					.setText(SPManager.getInstance().getRecentUsername(mContext));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_btn : {

				String username = mUsername.getText().toString();
				String password = mPassword.getText().toString();

				// Only the emptiness check trims; the untrimmed text is what gets sent and stored.
				if ("".equals(username.trim())) {
					T.showShort(mContext, R.string.input_username);
					return;
				}
				if ("".equals(password.trim())) {
					T.showShort(mContext, R.string.input_password);
					return;
				}

				MyDialog myDialog = new MyDialog(mContext);
				myDialog.setContentText(R.string.loging);
				dialog = myDialog.showLoadingDialog();
				dialog.setCanceledOnTouchOutside(false);
				isDialogCanel = false;

				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					public void onCancel(DialogInterface dialog) {
						isDialogCanel = true;
					}
				});
				new LoginTask(username, password).execute();
				break;
			}

			case R.id.register_btn : {
				Intent intent = new Intent(mContext, RegisterActivity.class);
				startActivity(intent);
				break;
			}
			default :
				break;
		}

	}

	/**
	 * Auto-login needs both the remember flag and a non-empty stored username; the stored password
	 * is not checked here.
	 */
	private void isLogin() {

		if (SPManager.getInstance().getIsRememberLogin(mContext)
				&& !SPManager.getInstance().getLoginUsername(mContext)
						.equals("")) {
			startActivity(new Intent(mContext, MainActivity.class));
			finish();
		}
	}

	class LoginTask extends AsyncTask {
		String username;
		String password;

		public LoginTask(String username, String password) {
			this.username = username;
			this.password = password;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Thread.sleep使任务可以稍微运行久一点
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Net.login's int result code is boxed into the Object that onPostExecute casts back
			// to Integer.
			return Net.login(username, password);
		}

		@Override
		protected void onPostExecute(Object result) {
			int flag = (Integer) result;

			// Every branch first dismisses and clears the dialog, then acts only if the user did
			// not cancel; any code other than the three named ones shows the generic login_fault
			// toast.
			switch (flag) {
				case Net.LOGIN_RESULT_SUCCESS : {
					if (dialog != null) {
						dialog.dismiss();
						dialog = null;
					}
					if (!isDialogCanel) {
						SPManager.getInstance().setLoginUsername(mContext,
								username);
						SPManager.getInstance().setLoginPassword(mContext,
								password);
						SPManager.getInstance().setRecentUsername(mContext,
								username);

						Intent intent = new Intent(mContext, MainActivity.class);
						// isNewLogin marks that MainActivity was opened from a fresh login rather
						// than from the remembered-login path in isLogin, which sends no extra.
						intent.putExtra("isNewLogin", true);
						startActivity(intent);
						finish();
					}
					break;
				}
				case Net.LOGIN_RESULT_PASSWORD_ERROR : {
					if (dialog != null) {
						dialog.dismiss();
						dialog = null;
					}
					if (!isDialogCanel) {
						T.showShort(mContext, R.string.password_error);
					}

					break;
				}
				case Net.LOGIN_RESULT_UNEXIST_USER : {
					if (dialog != null) {
						dialog.dismiss();
						dialog = null;
					}
					if (!isDialogCanel) {
						T.showShort(mContext, R.string.user_unexist);
					}
					break;
				}
				default : {
					if (dialog != null) {
						dialog.dismiss();
						dialog = null;
					}
					if (!isDialogCanel) {
						T.showShort(mContext, R.string.login_fault);
					}
					break;
				}

			}
		}
	}

}
