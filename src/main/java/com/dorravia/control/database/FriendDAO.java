/*
 * Reads and writes friend rows in an SQLite database passed in by the caller; the table schema is
 * built from the column constants through SqlHelper. Rows belong to an account through the
 * username column. insert and update store whatever username the Friend carries, while findAll
 * returns only rows that match the login username held by SPManager. update and deleteById find a
 * row by its integer id key.
 */
package com.dorravia.control.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.dorravia.control.entity.Friend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 朋友 数据表
 */
public class FriendDAO {

	public static final String TABLE_NAME = "friend";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_USERNAME = "username";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_PHONE = "phone";
	public static final String COLUMN_PASSWORD = "password";

	/**
	 * An integer PRIMARY KEY column is SQLite's alias for the rowid, so inserting without an id
	 * lets SQLite assign the next one.
	 */
	public static final String COLUMN_ID_TYPE = "integer PRIMARY KEY";
	public static final String COLUMN_USERNAME_TYPE = "varchar";
	public static final String COLUMN_NAME_TYPE = "varchar";
	public static final String COLUMN_PHONE_TYPE = "varchar";
	public static final String COLUMN_PASSWORD_TYPE = "varchar";

	private SQLiteDatabase myDatabase;

	public FriendDAO(SQLiteDatabase database) {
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
		tableMap.put(COLUMN_NAME, COLUMN_NAME_TYPE);
		tableMap.put(COLUMN_PHONE, COLUMN_PHONE_TYPE);
		tableMap.put(COLUMN_PASSWORD, COLUMN_PASSWORD_TYPE);
		return SqlHelper.formCreateTableSqlString(TABLE_NAME, tableMap);
	}

	/**
	 * 数据库插入
	 * 
	 * @return -1：不成功，否则返回 id
	 */
	public long insert(Friend friend) {

		// Stays -1 when friend is null or the insert breaks a constraint; other SQLite exceptions
		// are not caught and reach the caller.
		long rowid = -1;

		if (friend != null) {
			ContentValues values = new ContentValues();

			values.put(COLUMN_NAME, friend.getName());
			values.put(COLUMN_USERNAME, friend.getUsername());
			values.put(COLUMN_PHONE, friend.getPhone());
			values.put(COLUMN_PASSWORD, friend.getPassword());
			try {
				// The id column is left out of values, so the returned rowid is the new friend's
				// id.
				rowid = myDatabase.insertOrThrow(TABLE_NAME, null, values);
			} catch (SQLiteConstraintException e) {
				e.printStackTrace();
			}

		}

		return rowid;
	}

	/**
	 * 更新朋友记录
	 */
	public void update(Friend friend) {
		ContentValues initialValues = new ContentValues();
		
		initialValues.put(COLUMN_NAME, friend.getName());
        initialValues.put(COLUMN_USERNAME, friend.getUsername());
        initialValues.put(COLUMN_PHONE, friend.getPhone());
        initialValues.put(COLUMN_PASSWORD, friend.getPassword());
        try {
        	// Matches on friend.getId(); if no row has that id, nothing changes and no error is
        	// raised. All four other columns are overwritten, so a null field in friend writes
        	// NULL.
        	myDatabase.update(TABLE_NAME,
            		initialValues, COLUMN_ID + "=?", new String[] {String.valueOf(friend.getId())});
		} catch (SQLiteConstraintException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询当前登录用户的所有朋友记录
	 */
	public List<Friend> findAll(Context context) {

		List<Friend> list = new ArrayList<Friend>();

		// The filter uses the stored login username, so friends saved under another account are
		// skipped.
		Cursor cursor = myDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_USERNAME + "=?", new String[] {SPManager.getInstance().getLoginUsername(context)});
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Columns are looked up by name, so the column order chosen when the table was
				// created does not matter.
				int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
				String username = cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME));
				String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
				String phone = cursor.getString(cursor.getColumnIndex(COLUMN_PHONE));
				String password = cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD));
				Friend friend = new Friend();
				friend.setId(id);
				friend.setUsername(username);
				friend.setName(name);
				friend.setPhone(phone);
				friend.setPassword(password);
				list.add(friend);
			}
			cursor.close();
		}

		return list;
	}

	/**
	 * 删除记录
	 */
	public int deleteById(int id) {
		// Returns the number of rows removed: 1 for an existing id, 0 otherwise.
		return myDatabase.delete(TABLE_NAME, COLUMN_ID + "=?",
				new String[] { String.valueOf(id) });
	}
	
}
