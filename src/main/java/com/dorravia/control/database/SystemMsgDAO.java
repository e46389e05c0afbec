/*
 * Stores system messages in an SQLite table, one row per message per account; the schema is built
 * through SqlHelper from the column constants. insert and update write every field of a SystemMsg:
 * both language versions of title and text, the time and the read state. findAll rebuilds
 * SystemMsg objects only for the login username held by SPManager. update and deleteById find a
 * row by the local id key, not by msgid. The open state that SystemMsgAdapter toggles has no
 * column, so it is neither saved nor restored here.
 */
package com.dorravia.control.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.dorravia.control.entity.SystemMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 系统消息
 */
public class SystemMsgDAO {

	public static final String TABLE_NAME = "system_msg";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_USERNAME = "username";  //本账户用户名
	/**
	 * Has no UNIQUE constraint; only id is a key.
	 */
	public static final String COLUMN_MSG_ID = "msgid";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_TITLE_EN = "title_en";
	public static final String COLUMN_MSG = "msg";
	public static final String COLUMN_MSG_EN = "msg_en";
	public static final String COLUMN_TIME = "time";
	public static final String COLUMN_ISREAD = "isread";

	public static final String COLUMN_ID_TYPE = "integer PRIMARY KEY";
	public static final String COLUMN_USERNAME_TYPE = "varchar";
	public static final String COLUMN_MSG_ID_TYPE = "integer";
	public static final String COLUMN_TITLE_TYPE = "varchar";
	public static final String COLUMN_TITLE_EN_TYPE = "varchar";
	public static final String COLUMN_MSG_TYPE = "varchar";
	public static final String COLUMN_MSG_EN_TYPE = "varchar";
	/**
	 * SQLite gives the declared type long NUMERIC affinity, so the millisecond values are kept as
	 * integers and read back with getLong.
	 */
	public static final String COLUMN_TIME_TYPE = "long";
	/**
	 * Holds the read-state integer that SystemMsgAdapter compares with C.SYS_MSG_READED.
	 */
	public static final String COLUMN_ISREAD_TYPE = "integer";

	private SQLiteDatabase myDatabase;

	public SystemMsgDAO(SQLiteDatabase database) {
		myDatabase = database;
	}

	/** 获得删除表SQL字符串 */
	public static String getDeleteTableSQLString() {
		return SqlHelper.formDeleteTableSqlString(TABLE_NAME);
	}

	/** 获得创建表SQL字符串 */
	public static String getCreateTableString() {
		HashMap<String, String> tableMap = new HashMap<String, String>();
		tableMap.put(COLUMN_ID, COLUMN_ID_TYPE);
		tableMap.put(COLUMN_USERNAME, COLUMN_USERNAME_TYPE);
		tableMap.put(COLUMN_MSG_ID, COLUMN_MSG_ID_TYPE);
		tableMap.put(COLUMN_TITLE, COLUMN_TITLE_TYPE);
		tableMap.put(COLUMN_TITLE_EN, COLUMN_TITLE_EN_TYPE);
		tableMap.put(COLUMN_MSG, COLUMN_MSG_TYPE);
		tableMap.put(COLUMN_MSG_EN, COLUMN_MSG_EN_TYPE);
		tableMap.put(COLUMN_TIME, COLUMN_TIME_TYPE);
		tableMap.put(COLUMN_ISREAD, COLUMN_ISREAD_TYPE);
		return SqlHelper.formCreateTableSqlString(TABLE_NAME, tableMap);
	}

	/**
	 * 数据库插入
	 * 
	 * @return -1：不成功，否则返回 id
	 */
	public long insert(SystemMsg systemMsg) {

		// Stays -1 when systemMsg is null or a constraint fails; other SQLite errors reach the
		// caller.
		long rowid = -1;

		if (systemMsg != null) {
			ContentValues values = new ContentValues();

			// The username comes from the message itself; findAll sees this row only if it matches
			// the login username at query time.
			values.put(COLUMN_USERNAME, systemMsg.getUsername());
			values.put(COLUMN_MSG_ID, systemMsg.getMsgId());
			values.put(COLUMN_TITLE, systemMsg.getTitle());
			values.put(COLUMN_TITLE_EN, systemMsg.getTitle_en());
			values.put(COLUMN_MSG, systemMsg.getMsg());
			values.put(COLUMN_MSG_EN, systemMsg.getMsg_en());
			values.put(COLUMN_TIME, systemMsg.getTime());
			values.put(COLUMN_ISREAD, systemMsg.getReadState());
			try {
				// id is not supplied, so SQLite assigns it and the returned rowid is that id.
				rowid = myDatabase.insertOrThrow(TABLE_NAME, null, values);
			} catch (SQLiteConstraintException e) {
				e.printStackTrace();
			}

		}

		return rowid;
	}
	
	/**
	 * 查询当前登录用户的所有系统消息记录
	 */
	public List<SystemMsg> findAll(Context context) {

		List<SystemMsg> list = new ArrayList<SystemMsg>();

		// Filtered by the current login username, so each account sees only its own messages;
		// without ORDER BY the row order is up to SQLite, and the adapter sorts the list.
		Cursor cursor = myDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_USERNAME + "=?", new String[] {SPManager.getInstance().getLoginUsername(context)});
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
				String username = cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME));
				int msgId = cursor.getInt(cursor.getColumnIndex(COLUMN_MSG_ID));
				String title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));
				String title_en = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE_EN));
				String msg = cursor.getString(cursor.getColumnIndex(COLUMN_MSG));
				String msg_en = cursor.getString(cursor.getColumnIndex(COLUMN_MSG_EN));
				long time = cursor.getLong(cursor.getColumnIndex(COLUMN_TIME));
				int readState = cursor.getInt(cursor.getColumnIndex(COLUMN_ISREAD));
				SystemMsg systemMsg = new SystemMsg();
				systemMsg.setId(id);
				systemMsg.setUsername(username);
				systemMsg.setMsgId(msgId);
				systemMsg.setTitle(title);
				systemMsg.setTitle_en(title_en);
				systemMsg.setMsg(msg);
				systemMsg.setMsg_en(msg_en);
				systemMsg.setTime(time);
				systemMsg.setReadState(readState);
				list.add(systemMsg);
			}
			cursor.close();
		}

		return list;
	}
	
	/**
	 * 更新系统消息记录
	 */
	public void update(SystemMsg systemMsg) {
		ContentValues initialValues = new ContentValues();
		
        initialValues.put(COLUMN_USERNAME, systemMsg.getUsername());
        initialValues.put(COLUMN_MSG_ID, systemMsg.getMsgId());
        initialValues.put(COLUMN_TITLE, systemMsg.getTitle());
        initialValues.put(COLUMN_TITLE_EN, systemMsg.getTitle_en());
        initialValues.put(COLUMN_MSG, systemMsg.getMsg());
        initialValues.put(COLUMN_MSG_EN, systemMsg.getMsg_en());
        initialValues.put(COLUMN_TIME, systemMsg.getTime());
        initialValues.put(COLUMN_ISREAD, systemMsg.getReadState());
        try {
        	// Rewrites every column of the row whose id matches, so the caller must pass a fully
        	// loaded message; an id that matches no row changes nothing.
        	myDatabase.update(TABLE_NAME,
            		initialValues, COLUMN_ID + "=?", new String[] {String.valueOf(systemMsg.getId())});
		} catch (SQLiteConstraintException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除记录
	 */
	public int deleteById(int id) {
		// Returns the count of deleted rows, 0 when the id is absent.
		return myDatabase.delete(TABLE_NAME, COLUMN_ID + "=?",
				new String[] { String.valueOf(id) });
	}
}
