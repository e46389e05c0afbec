/*
 * Runs the app's main screen: one container shows one of four tab fragments, picked from a row of
 * icon-and-text tabs. A tap sets currFrag, creates that tab's fragment on first use, swaps it into
 * the container and marks the chosen tab. At start it shows the first tab, and unless the intent
 * flags a new login it covers the screen while a background task checks the stored account with
 * Net.login. A receiver, registered in onCreate and removed in onDestroy, closes the screen on
 * log-off or log-out, and a separate thread fetches system messages through Net.
 */
package com.dorravia.control.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravia.control.database.SPManager;
import com.dorravia.control.fragment.ControlFrag;
import com.dorravia.control.fragment.DeviceFrag;
import com.dorravia.control.fragment.ProgramFrag;
import com.dorravia.control.fragment.SetFrag;
import com.dorravia.control.network.Net;
import com.dorravia.control.neutral.R;
import com.dorravia.control.utils.C;
import com.dorravia.control.utils.T;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends FragmentActivity implements View.OnClickListener{

	private RelativeLayout icon_control_layout;
	private RelativeLayout icon_device_layout;
	private RelativeLayout icon_program_layout;
	private RelativeLayout icon_set_layout;
	
	private ImageView icon_control_img;
	private ImageView icon_device_img;
	private ImageView icon_program_img;
	private ImageView icon_set_img;
	
	private TextView icon_control_text;
	private TextView icon_device_text;
	private TextView icon_program_text;
	private TextView icon_set_text;

	RelativeLayout fragContainer;
	
	/**
	 * Set to this activity in onCreate; the receiver, the check task and the system-message thread
	 * all read it.
	 */
	public static Context mContext;
	
	/**
	 * Tells onDestroy whether mReceiver is registered, so it is unregistered once only;
	 * unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	boolean isRegFilter = false;
	
	/**
	 * Index of the selected tab, 0 to 3, in the order control, device, program, set; it indexes
	 * fragTags and drives the checks in changeIconShow.
	 */
	private int currFrag = 0;
	
	private String[] fragTags = {"controlFrag", "deviceFrag", "programFrag", "setFrag"};
	
	/**
	 * Each tab's fragment is created on first use and then kept, so returning to a tab reuses the
	 * same instance.
	 */
	ControlFrag controlFrag;
	DeviceFrag deviceFrag;
	ProgramFrag programFrag;
	SetFrag setFrag;
	
	RelativeLayout layout_check_pwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContext = this;
		
		initComponent();
		regFilter();
		changeIconShow();
		
		if(controlFrag == null){
			controlFrag = new ControlFrag();
		}
		// currFrag starts at 0, so the first fragment shown matches the tab that changeIconShow
		// has just marked.
		replaceFragment(R.id.fragContainer, controlFrag, fragTags[0]);
		// Hidden first so a new login never sees the overlay; checkPwd makes it visible again when
		// a check runs.
		layout_check_pwd.setVisibility(View.GONE);
		// A remembered login, not one just made on the login screen, is checked with the server.
		if(!getIntent().getBooleanExtra("isNewLogin", false)){
			checkPwd();
		}
		getSysMsg();
	}

	public void initComponent(){
		icon_control_layout = (RelativeLayout) this.findViewById(R.id.icon_control_layout);
		icon_device_layout = (RelativeLayout) this.findViewById(R.id.icon_device_layout);
		icon_program_layout = (RelativeLayout) this.findViewById(R.id.icon_program_layout);
		icon_set_layout = (RelativeLayout) this.findViewById(R.id.icon_set_layout);
		
		icon_control_img = (ImageView) this.findViewById(R.id.icon_control_img);
		icon_device_img = (ImageView) this.findViewById(R.id.icon_device_img);
		icon_program_img = (ImageView) this.findViewById(R.id.icon_program_img);
		icon_set_img = (ImageView) this.findViewById(R.id.icon_set_img);
		
		icon_control_text = (TextView) this.findViewById(R.id.icon_control_text);
		icon_device_text = (TextView) this.findViewById(R.id.icon_device_text);
		icon_program_text = (TextView) this.findViewById(R.id.icon_program_text);
		icon_set_text = (TextView) this.findViewById(R.id.icon_set_text);
		
		fragContainer = (RelativeLayout) this.findViewById(R.id.fragContainer);
		layout_check_pwd = (RelativeLayout) this.findViewById(R.id.layout_check_pwd);
		
		icon_control_layout.setOnClickListener(this);
		icon_device_layout.setOnClickListener(this);
		icon_program_layout.setOnClickListener(this);
		icon_set_layout.setOnClickListener(this);
	}
	
	public void regFilter(){
		// Takes only the two account actions that mReceiver handles.
		IntentFilter filter = new IntentFilter();
		filter.addAction(C.ACTION_LOGOFF);
		filter.addAction(C.ACTION_LOGOUT);
		registerReceiver(mReceiver, filter);
		isRegFilter = true;
	}
	
	/**
	 * Shows the icon and text of the current tab as selected and the other three as not.
	 */
	public void changeIconShow(){
		icon_control_img.setSelected(currFrag == 0);
		icon_control_text.setSelected(currFrag == 0);
		icon_device_img.setSelected(currFrag == 1);
		icon_device_text.setSelected(currFrag == 1);
		icon_program_img.setSelected(currFrag == 2);
		icon_program_text.setSelected(currFrag == 2);
		icon_set_img.setSelected(currFrag == 3);
		icon_set_text.setSelected(currFrag == 3);
	}
	
	public void replaceFragment(int viewId, Fragment fragment, String tag){
		// The support library's replace drops a fragment that replaces itself, so tapping the tab
		// on screen leaves it as it is.
		if (fragment.isAdded()) {
			return;
		}
		// Failures in the transaction, such as a commit after the activity state is saved, are
		// logged and dropped, and the current fragment stays on screen.
		try {
			FragmentManager fm = this.getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fragContainer, fragment, tag);
			ft.commit();
			// Runs the commit at once, so the fragment is attached when this method returns and a
			// quick second tap sees isAdded as true.
			fm.executePendingTransactions();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("my", "replaceFrag error--main");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_control_layout:
			// Each case sets currFrag before changeIconShow, so the marked tab follows the tap.
			currFrag = 0;
			if (controlFrag == null) {
				controlFrag = new ControlFrag();
			}
			replaceFragment(R.id.fragContainer, controlFrag, fragTags[0]);
			changeIconShow();
			break;
		case R.id.icon_device_layout:
			currFrag = 1;
			if (deviceFrag == null) {
				deviceFrag = new DeviceFrag();
			}
			replaceFragment(R.id.fragContainer, deviceFrag, fragTags[1]);
			changeIconShow();
			break;
		case R.id.icon_program_layout:
			currFrag = 2;
			if (programFrag == null) {
				programFrag = new ProgramFrag();
			}
			replaceFragment(R.id.fragContainer, programFrag, fragTags[2]);
			changeIconShow();
			break;
		case R.id.icon_set_layout:
			currFrag = 3;
			if (setFrag == null) {
				setFrag = new SetFrag();
			}
			replaceFragment(R.id.fragContainer, setFrag, fragTags[3]);
			changeIconShow();
			break;

		}
	}
	
	/**
	 * 获取系统消息
	 */
	public void getSysMsg(){
		// Net.getSysMsg runs off the main thread and nothing here waits for it or reads a result.
		new Thread(){
			public void run(){
				Net.getSysMsg(mContext);
			}
		}.start();
	}
	
	private long firstTime;
	
	@Override
	public void onBackPressed() {
		// Two presses within 3000 ms close the screen: a press at 10000 ms sets firstTime and
		// shows the hint, and a press at 12000 ms gives 2000 < 3000 and finishes. firstTime starts
		// at 0, so the first press always shows the hint.
		if(System.currentTimeMillis() - firstTime < 3000){
			MainActivity.this.finish();
		}else{
			firstTime = System.currentTimeMillis();
			T.showShort(this, R.string.press_again_exit);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(isRegFilter){
			isRegFilter = false;
			unregisterReceiver(mReceiver);
		}
	}
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Log-off clears the stored username and password, so the next check cannot reuse
			// them, and opens the login screen; log-out only closes this screen and keeps them.
			if(action.equals(C.ACTION_LOGOFF)){
				SPManager.getInstance().setLoginUsername(mContext, "");
				SPManager.getInstance().setLoginPassword(mContext, "");
				Intent intent2 = new Intent(mContext, LoginActivity.class);
				startActivity(intent2);
				MainActivity.this.finish();
			}else if(action.equals(C.ACTION_LOGOUT)){
				MainActivity.this.finish();
			}
		}
	};
	
	/**
	 * Covers the screen with the password-check overlay while the stored account is checked.
	 */
	public void checkPwd(){
		layout_check_pwd.setVisibility(View.VISIBLE);
		// The credentials come from SPManager, which holds what the last login stored.
		new CheckPwdTask(SPManager.getInstance().getLoginUsername(mContext), SPManager.getInstance().getLoginPassword(mContext)).execute();
	}
	
	/**
	 * Checks the given credentials with Net.login and acts on the result code on the main thread.
	 */
	class CheckPwdTask extends AsyncTask{
		String username;
		String password;
		public CheckPwdTask(String username,String password){
			this.username  = username;
			this.password  = password;
		}
		@Override
		protected Object doInBackground(Object... arg0) {
			try {
				// The one-second pause keeps the overlay up at least that long before any result.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return Net.login(username,password);
		}
		@Override
		protected void onPostExecute(Object result) {
			// Net.login must return an Integer code here; any other type makes this cast throw.
			int flag = (Integer) result;
			switch (flag) {
			case Net.LOGIN_RESULT_UNEXIST_USER:
			case Net.LOGIN_RESULT_PASSWORD_ERROR:
				// An unknown user or a wrong password clears the stored account, sends the user to
				// log in again and closes this screen.
				SPManager.getInstance().setLoginUsername(mContext, "");
				SPManager.getInstance().setLoginPassword(mContext, "");
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
				finish();
				T.showShort(mContext, R.string.account_exception);
				break;
			case Net.LOGIN_RESULT_SUCCESS:
				// The fade-out runs and the overlay is then set GONE so it no longer covers the
				// tabs.
				layout_check_pwd.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
				layout_check_pwd.setVisibility(View.GONE);
				break;
			default:
				// Any other code starts a new check with credentials read again from SPManager;
				// the overlay stays up, so checks repeat until a success or a rejection code comes
				// back.
				CheckPwdTask task = new CheckPwdTask(SPManager.getInstance().getLoginUsername(mContext), SPManager.getInstance().getLoginPassword(mContext));
				task.execute();
				break;
			}
		}
	}
	
	 /**
	  * Request code that links a permission request to the method annotated with it below.
	  */
	 private static final int REQUEST_SMS_PREMISSION = 11;

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Passing the result on lets EasyPermissions call the AfterPermissionGranted method whose
		// code matches.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

	}

	/**
	 * EasyPermissions calls this once every permission asked for under request code 11 is granted;
	 * it has no body.
	 */
	@AfterPermissionGranted(REQUEST_SMS_PREMISSION)
	private void methodRequiresPermission() {
	}
	
}
