/*
 * Opens the database file "mcdata.db" at schema version 2 and creates three tables: config
 * name/value pairs, controls, and control key mappings. It also runs one statement and returns the
 * id of the last inserted row. onCreate runs for a new file, and onUpgrade runs when a file with a
 * lower version is opened. Both use "if not exists", so running them again leaves existing tables
 * unchanged.
 */
package com.et.romotecontrol.utility;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	/**
	 * Opening a file stored at version 1 triggers onUpgrade, not onCreate.
	 */
	private static int iVersion = 2;
	private static String DATABASE_FILENAME = "mcdata.db";

	public DBOpenHelper(Context context) {
		super(context, DATABASE_FILENAME, null, iVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// A SQLException is only printed. Tables created before the failing statement remain,
			// and later ones are skipped.
			db.execSQL("CREATE TABLE if not exists tl_mc_config(" + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "name VARCHAR(50) NOT NULL," + "value VARCHAR(50) NOT NULL)");

			db.execSQL("CREATE TABLE if not exists tl_mc_control(" + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "type INTEGER NOT NULL," + "classid INTEGER NOT NULL," + "classname VARCHAR(256) NOT NULL)");

			db.execSQL("CREATE TABLE if not exists tl_mc_control_key(" + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "controlid INTEGER NOT NULL," + "eventid INTEGER NOT NULL," + "funtype INTEGER NOT NULL,"
					+ "keys VARCHAR(256) NOT NULL)");
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			db.execSQL("CREATE TABLE if not exists tl_mc_config(" + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "name VARCHAR(50) NOT NULL," + "value VARCHAR(50) NOT NULL)");

			// Unlike onCreate, this adds UNIQUE(classname). Because of "if not exists", an
			// existing tl_mc_control table keeps its old definition.
			db.execSQL("CREATE TABLE if not exists tl_mc_control(" + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "type INTEGER NOT NULL," + "classid INTEGER NOT NULL,"
					+ "classname VARCHAR(256) NOT NULL,UNIQUE(classname))");

			db.execSQL("CREATE TABLE if not exists tl_mc_control_key(" + " id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "controlid INTEGER NOT NULL," + "eventid INTEGER NOT NULL," + "funtype INTEGER NOT NULL,"
					+ "keys VARCHAR(256) NOT NULL)");
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the rowid from last_insert_rowid(), or -1 if any step throws. After a statement that
	 * is not an insert, the value comes from no insert on this connection.
	 */
	public int ExecuteSql(String strSql) {
		int iRet = -1;
		Cursor result = null;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			if (db != null) {
				db.execSQL(strSql);
			}

			// This query must run on the same connection as the statement, because
			// last_insert_rowid() is tracked per connection.
			result = db.rawQuery("select last_insert_rowid()", null);

			if (result.moveToFirst()) {
				iRet = result.getInt(0);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (result != null) {
				result.close();
			}
			// Closing the helper's database means each call opens a fresh connection.
			close();
		}
		return iRet;
	}

}
