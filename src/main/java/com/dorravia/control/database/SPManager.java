/*
 * Keeps login and message settings in one private SharedPreferences file behind a lazily created
 * singleton. Each accessor opens the file from the given Context, and each setter commits at once,
 * so the value is written by the time the setter returns. Most keys are shared by all accounts.
 * The new-message flag and the message version are stored per account by prefixing the key with
 * the current login username, so setLoginUsername must run before these values are read or written
 * for a new user.
 */
package com.dorravia.control.database;

import android.content.Context;
import android.content.SharedPreferences;

public class SPManager {

	private static String SP_FILE_NAME = "wale_sp_file";
	public static final String ISREMEMBER_LOGIN = "is_remember_login";
	public static final String LOGIN_USERNAME = "login_username";
	public static final String RECENT_USERNAME = "recent_username";  //最近登录的用户名
	public static final String SYS_MSG_VERSION = "sys_msg_version";  //系统消息版本号
	public static final String LOGIN_PASSWORD = "login_password";
	public static final String IS_NEW_SYS_MSG = "is_new_sys_msg";  //是否有新的系统消息
	private SharedPreferences.Editor editor;
	private static SPManager manager;
	
	private SPManager(){}
	
	/**
	 * The method is synchronized, so the inner check and lock only repeat that guard; the first
	 * call creates the single instance.
	 */
	public static synchronized SPManager getInstance() {
		if (manager == null) {
			synchronized (SPManager.class) {
				if (manager == null) {
					manager = new SPManager();
				}
			}
		}
		return manager;
	}
	
	public String get(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
		// Returns "" when the key is absent; a key written with another type, such as a boolean,
		// makes getString throw ClassCastException.
		return preferences.getString(key, "");
	}
	
	public void put(Context context, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		// commit writes synchronously; its boolean success result is not used.
		editor.commit();
	}
	
	public void setIsRememberLogin(Context context, boolean isRemember) {
		SharedPreferences preferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(ISREMEMBER_LOGIN, isRemember);
		editor.commit();
	}
	
	public boolean getIsRememberLogin(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
		// Defaults to true, so remember-login is on until it is set otherwise.
		return preferences.getBoolean(ISREMEMBER_LOGIN, true);
	}
	
	public void setIsNewSysMsg(Context context, boolean isNew) {
		SharedPreferences preferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// For login username u1 the key is "u1is_new_sys_msg"; with no username stored it is just
		// "is_new_sys_msg".
		editor.putBoolean(getInstance().getLoginUsername(context)+IS_NEW_SYS_MSG, isNew);
		editor.commit();
	}
	
	public boolean getIsNewSysMsg(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
		// Defaults to false for an account that has never had the flag set.
		return preferences.getBoolean(getInstance().getLoginUsername(context)+IS_NEW_SYS_MSG, false);
	}
	
	public void setLoginUsername(Context context, String username) {
		SharedPreferences preferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(LOGIN_USERNAME, username);
		editor.commit();
	}
	
	public String getLoginUsername(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
		// Read by the per-account keys and by the findAll filters of both DAO classes, so changing
		// it switches which data they see.
		return preferences.getString(LOGIN_USERNAME, "");
	}
	
	public void setRecentUsername(Context context, String username) {
		SharedPreferences preferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(RECENT_USERNAME, username);
		editor.commit();
	}
	
	public String getRecentUsername(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
		return preferences.getString(RECENT_USERNAME, "");
	}
	
	public void setSysMsgVersion(Context context, int version) {
		SharedPreferences preferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Stored per account in the same way, for example under "u1sys_msg_version".
		editor.putInt(getInstance().getLoginUsername(context)+SYS_MSG_VERSION, version);
		editor.commit();
	}
	
	public int getSysMsgVersion(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
		// Returns 0 for an account with no stored version.
		return preferences.getInt(getInstance().getLoginUsername(context)+SYS_MSG_VERSION, 0);
	}
	
	public void setLoginPassword(Context context, String loginPassword) {
		SharedPreferences preferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(LOGIN_PASSWORD, loginPassword);
		editor.commit();
	}
	
	public String getLoginPassword(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
		return preferences.getString(LOGIN_PASSWORD, "");
	}

}
