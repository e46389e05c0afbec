package com.dorravia.control.utils;

/**
 * Shared broadcast action names and code values used across the app.
 */
public class C {
	public static final String REFRESH_DEVICE = "com.dorravia.control.REFRESH_DEVICE";
	public static final String ACTION_LOGOUT = "com.dorravia.control.ACTION_LOGOUT";
	public static final String ACTION_LOGOFF = "com.dorravia.control.ACTION_LOGOFF";
	public static final String CHOOSE_DEVICE = "com.dorravia.control.CHOOSE_DEVICE";
	/**
	 * Action of the broadcast sent after new system messages are stored.
	 */
	public static final String RECEIVER_NEW_MSG = "com.dorravia.control.RECEIVER_NEW_MSG";
	/**
	 * Signature permission that a sender to the device-choosing receivers must hold, so only this
	 * app (and the SMS results it asks for) reaches them.
	 */
	public static final String APP_BROADCAST_PERMISSION = "com.dorravia.control.permission.APP_BROADCAST";

	// 短信action
	public static final String SMS_SEND_ACTION = "SMS_SEND_ACTION";
	public static final String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";
	
	public static final int SEND_SMS_TYPE_DEFENCE = 1;
	public static final int SEND_SMS_TYPE_UNDEFENCE = 2;
	public static final int SEND_SMS_TYPE_SWITCH_ON = 3;
	public static final int SEND_SMS_TYPE_SWITCH_OFF = 4;
	public static final int SEND_SMS_TYPE_HOME = 5;
	public static final int SEND_SMS_TYPE_LIGHTING = 6;
	
	/**
	 * Read state of a system message; new messages from the server start at SYS_MSG_NOREAD.
	 */
	public static final int SYS_MSG_NOREAD = 0;
	public static final int SYS_MSG_READED = 1;
}
