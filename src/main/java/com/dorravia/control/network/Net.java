/*
 * Calls the account server with form-encoded HTTP POSTs to log in, change the password, register
 * and fetch system messages, reading an integer code from each JSON reply. Every call goes through
 * doPost, which turns a non-200 status or a failed request into the reply {"result":999}. Each
 * public method catches parse failures and returns a default code. getSysMsg also stores fetched
 * messages through D, advances the version kept by SPManager and broadcasts C.RECEIVER_NEW_MSG.
 */
package com.dorravia.control.network;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorravia.control.database.SPManager;
import com.dorravia.control.entity.SystemMsg;
import com.dorravia.control.utils.C;
import com.dorravia.control.utils.D;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Net {
	/** The account server; the system property control.server points the app at another one. */
	private static final String SERVER = System.getProperty("control.server", "https://www.service.example");
	/**
	 * Built from SERVER when the class loads, so the property must be set before Net is first
	 * used.
	 */
	private static final String LOGIN_URL = SERVER + "/app/check";
	private static final String MODIFY_PWD_URL = SERVER + "/app/modifyPwd";
	private static final String REGISTER_USER_URL = SERVER + "/app/userAdd";
	private static final String GET_SYS_MSG_URL = SERVER + "/app/getSysMsg";
	
	public static final int MESSAGE_TRUE = 1;
	public static final int MESSAGE_FALSE = 2;
	
	// 登陆返回参数：登陆成功
	public static final int LOGIN_RESULT_SUCCESS = 1;
	// 登陆返回参数：用户名为空
	public static final int LOGIN_RESULT_NULL_USERNAME = 2;
	// 登陆返回参数：密码为空
	public static final int LOGIN_RESULT_NULL_PASSWORD = 3;
	// 登陆返回参数：用户不存在
	public static final int LOGIN_RESULT_UNEXIST_USER = 4;
	// 登陆返回参数：密码错误
	public static final int LOGIN_RESULT_PASSWORD_ERROR = 5;
	// 登陆返回参数：未知错误
	public static final int LOGIN_RESULT_UNKNOWN_ERROR = 999;
	
	// 修改密码返回参数：修改成功
	public static final int MODIFY_PWD_SUCCESS = 1;
	// 修改密码返回参数：原密码错误
	public static final int MODIFY_PWD_PASSWORD_ERROR = 2;
	// 修改密码返回参数：未知错误
	public static final int MODIFY_PWD_FAIL = 3;
	
	// 注册用户返回参数：注册用户成功
	public static final int REGISTER_SUCCESS = 0;
	// 注册用户返回参数：注册用户失败：用户已存在
	public static final int REGISTER_USER_ALREADY_EXIST = 1;


	/**
	 * Returns the reply's "result" code, one of the LOGIN_RESULT_ values; a failed request, a
	 * reply that isn't JSON or a result that isn't an int all give 999.
	 */
	public static int login(String username, String password){
		JSONObject result;
		int ret = LOGIN_RESULT_UNKNOWN_ERROR;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", password));
		try {
			result = new JSONObject(doPost(params, LOGIN_URL));
			ret = (Integer) result.get("result");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Sends the username saved by SPManager. The default 3 comes back only when the reply can't be
	 * parsed; a non-200 status or a network failure yields 999 through doPost.
	 */
	public static int modifyPwd(Context context, String oldPwd, String newPwd){
		JSONObject result;
		int ret = MODIFY_PWD_FAIL;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String username = SPManager.getInstance().getLoginUsername(context);
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("oldPwd", oldPwd));
		params.add(new BasicNameValuePair("newPwd", newPwd));
		try {
			result = new JSONObject(doPost(params, MODIFY_PWD_URL));
			ret = (Integer)result.get("result");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Returns the body of a 200 reply as UTF-8 text, else {"result":999}. The form entity is built
	 * before the try, so errors from building it are thrown to the caller.
	 */
	public static String doPost(List<NameValuePair>paramsList, String url)throws Exception{
		//设置http请求对象
		HttpPost httpRequest = new HttpPost(url); 
		//如果传递参数个数比较多的话可以对传递的参数进行封装  
		HttpEntity httpentity = new UrlEncodedFormEntity(paramsList, HTTP.UTF_8);
		httpRequest.setEntity(httpentity);
		
		String result = null;
		HttpClient httpClient = new DefaultHttpClient();
        //请求超时
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,10000);
        //读取超时
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
		try{
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				result = EntityUtils.toString(httpResponse.getEntity(),HTTP.UTF_8);
			}else{
				Log.e("my", "HttpPost方式请求失败");
				result = "{\"result\":" + LOGIN_RESULT_UNKNOWN_ERROR +"}";
			}
		}catch(Exception e){
			e.printStackTrace();
			result = "{\"result\":" + LOGIN_RESULT_UNKNOWN_ERROR +"}";
		}finally{
			// Each call makes its own client, so its connections are closed here.
			httpClient.getConnectionManager().shutdown();
		}
		
	return result;
	}
	
	/**
	 * Reads a "status" field parsed from a string and compared with the REGISTER_ values. doPost's
	 * fallback reply has no "status", so a failed request throws inside the try and returns 999.
	 */
	public static int register(String username, String password){
		JSONObject result;
		int ret = LOGIN_RESULT_UNKNOWN_ERROR;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("platform", "android"));
		try {
			result = new JSONObject(doPost(params, REGISTER_USER_URL));
			ret = Integer.parseInt(result.getString("status"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static int getSysMsg(Context context){
		JSONObject result;
		JSONArray array;
		JSONObject object;
		SystemMsg sysMsg;
		int ret = MESSAGE_FALSE;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		int msgVersion = SPManager.getInstance().getSysMsgVersion(context);
		params.add(new BasicNameValuePair("msgVersion", String.valueOf(msgVersion)));
		try {
			result = new JSONObject(doPost(params, GET_SYS_MSG_URL));
			// Codes other than 1 are returned unchanged, so a failed request returns 999, not
			// MESSAGE_FALSE.
			ret = (Integer)result.get("result");
			int newVersion = SPManager.getInstance().getSysMsgVersion(context);
			if(ret == MESSAGE_TRUE){
				array = result.getJSONArray("data");
				// Each message is stored as unread for the logged-in user, and newVersion ends as
				// the largest id above the stored version: stored 5 with ids 6, 9, 7 gives 9. A
				// failure midway keeps the rows already inserted but leaves the version unchanged.
				for(int i=0; i<array.length(); i++){
					object = array.getJSONObject(i);
					sysMsg = new SystemMsg();
					sysMsg.setMsgId(object.getInt("id"));
					sysMsg.setTitle(object.getString("title"));
					sysMsg.setTitle_en(object.getString("title_en"));
					sysMsg.setMsg(object.getString("msg"));
					sysMsg.setMsg_en(object.getString("msg_en"));
					sysMsg.setUsername(SPManager.getInstance().getLoginUsername(context));
					sysMsg.setTime(object.getLong("releaseTime"));
					sysMsg.setReadState(C.SYS_MSG_NOREAD);
					D.insertSysMsg(context, sysMsg);
					if(newVersion<object.getInt("id")){
						newVersion = object.getInt("id");
					}
				}
				// Runs whenever the result is 1, so even an empty data array sets the new-message
				// flag and sends the broadcast.
				SPManager.getInstance().setSysMsgVersion(context, newVersion);
				SPManager.getInstance().setIsNewSysMsg(context, true);
				Intent intent = new Intent();
				intent.setAction(C.RECEIVER_NEW_MSG);
				context.sendBroadcast(intent);
			}
		} catch (Exception e) {
			ret = MESSAGE_FALSE;
			e.printStackTrace();
		}
		return ret;
	}
}
