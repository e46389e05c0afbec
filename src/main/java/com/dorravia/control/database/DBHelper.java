/*
 * Creates the friend and system_msg tables when the SQLite database is first opened, using the
 * CREATE statements built by the two DAO classes.
 */
package com.dorravia.control.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	/** 数据库名字 */
	public static final String DataBaseName = "control_database.db";
	/** 数据库版本 */
	public static final int DB_VERSION = 1;
	/** 数据库 */
	private SQLiteDatabase mDB = null;

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (mDB == null) {
			mDB = db;
		}
		db.execSQL(FriendDAO.getCreateTableString());
		db.execSQL(SystemMsgDAO.getCreateTableString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both statements use IF NOT EXISTS, so an upgrade adds only missing tables and keeps
		// existing tables and rows.
		onCreate(db);
	}
}
