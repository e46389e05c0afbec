/*
 * Builds the CREATE TABLE and DROP TABLE statements used by the DAO classes from a table name and
 * a map of column names to types.
 */
package com.dorravia.control.database;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 数据库帮助类
 */
public class SqlHelper {
	/**
	 * 获得创建表的SQL字符串
	 */
	public static String formCreateTableSqlString(String tableName, HashMap<String, String> columnMap) {
		StringBuffer sb = new StringBuffer("CREATE TABLE IF NOT EXISTS "
				+ tableName + " (");
		Iterator<Map.Entry<String, String>> entries = columnMap.entrySet().iterator();
		Map.Entry<String, String> entry;
		while (entries.hasNext()) {
			entry = entries.next();
			sb.append(" ").append(entry.getKey()).append(" ")
					.append(entry.getValue()).append(",");
		}
		// Removes only the trailing comma, so table t with {id: integer PRIMARY KEY} gives "CREATE
		// TABLE IF NOT EXISTS t ( id integer PRIMARY KEY);". An empty map leaves no comma, and
		// deleteCharAt(-1) throws.
		sb.deleteCharAt(sb.lastIndexOf(","));
		sb.append(");");
		return sb.toString();
	}

	/**
	 * 获得删除表的SQL字符串
	 */
	public static String formDeleteTableSqlString(String tableName) {
		StringBuffer sb = new StringBuffer("DROP TABLE IF EXISTS ");
		sb.append(tableName);
		return sb.toString();
	}
}
