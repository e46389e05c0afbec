/*
 * Static database helpers for system messages and friends: each call opens wale.db through a new
 * DBHelper, hands the writable database to a DAO, runs one insert, update, query or delete, and
 * closes the database. All methods are static synchronized, so they share the class lock and only
 * one runs at a time across threads, and each opens and closes its own connection.
 */
package com.dorravia.control.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorravia.control.database.DBHelper;
import com.dorravia.control.database.FriendDAO;
import com.dorravia.control.database.SystemMsgDAO;
import com.dorravia.control.entity.Friend;
import com.dorravia.control.entity.SystemMsg;

import java.util.List;

public class D {

	/**
	 * Every method opens the database with this name and version, passing both to DBHelper on each
	 * open.
	 */
	public static final String DataBaseName = "wale.db";
	public static final int DataBaseVersion = 1;
	
	/**
	 * Net.getSysMsg calls this once per fetched message, so each insert opens and closes the
	 * database anew.
	 */
	public static synchronized void insertSysMsg(Context context, SystemMsg sysMsg){
		DBHelper dbHelper = new DBHelper(context, DataBaseName, null, DataBaseVersion);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		SystemMsgDAO dao = new SystemMsgDAO(db);
		dao.insert(sysMsg);
		db.close();
	}

	public static synchronized List<SystemMsg> findAllSysMsg(Context context){
		DBHelper dbHelper = new DBHelper(context, DataBaseName, null, DataBaseVersion);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		SystemMsgDAO dao = new SystemMsgDAO(db);
		List<SystemMsg> list = dao.findAll(context);
		db.close();
		return list;
	}
	
	public static synchronized void updateSystemMsg(Context context, SystemMsg sysMsg){
		DBHelper dbHelper = new DBHelper(context, DataBaseName, null, DataBaseVersion);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		SystemMsgDAO dao = new SystemMsgDAO(db);
		dao.update(sysMsg);
		db.close();
	}
	
	/**
	 * Deletes by the id from getId(), not the server id set through setMsgId.
	 */
	public static synchronized void deleteSystemMsg(Context context, SystemMsg sysMsg){
		DBHelper dbHelper = new DBHelper(context, DataBaseName, null, DataBaseVersion);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		SystemMsgDAO dao = new SystemMsgDAO(db);
		dao.deleteById(sysMsg.getId());
		db.close();
	}
	
	public static synchronized void insertFriend(Context context, Friend f){
		DBHelper dbHelper = new DBHelper(context, DataBaseName, null, DataBaseVersion);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		FriendDAO dao = new FriendDAO(db);
		dao.insert(f);
		db.close();
	}

	public static synchronized void updateFriend(Context context, Friend f){
		DBHelper dbHelper = new DBHelper(context, DataBaseName, null, DataBaseVersion);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		FriendDAO dao = new FriendDAO(db);
		dao.update(f);
		db.close();
	}
	
	public static synchronized List<Friend> findAllFriend(Context context){
		DBHelper dbHelper = new DBHelper(context, DataBaseName, null, DataBaseVersion);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		FriendDAO dao = new FriendDAO(db);
		List<Friend> list = dao.findAll(context);
		db.close();
		return list;
	}
	
	/**
	 * Deletes by f.getId(); no other field of f is used.
	 */
	public static synchronized void deleteFriend(Context context, Friend f){
		DBHelper dbHelper = new DBHelper(context, DataBaseName, null, DataBaseVersion);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		FriendDAO dao = new FriendDAO(db);
		dao.deleteById(f.getId());
		db.close();
	}
}
