/*
 * Wraps a DBOpenHelper and runs one SQL statement per call. It opens a writable database, executes
 * the statement, and closes the database afterward, printing any error instead of throwing it.
 */
package com.et.romotecontrol.utility;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DbTools {
	private DBOpenHelper m_dbOpenHelper = null;

	public DbTools(Context _context) {
		m_dbOpenHelper = new DBOpenHelper(_context);
	}

	

	public void ExecuteSql(String strSql) {
		SQLiteDatabase db = null;
		try {
			db = m_dbOpenHelper.getWritableDatabase();
			if (db != null) {
				db.execSQL(strSql);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				// Closing after every statement means each call reopens the database.
				db.close();
			}
		}
	}

	/**
	 * Always returns null whatever SQL is given, so callers must handle a null cursor.
	 */
	public Cursor Query(String strSql) {
		return null;
	}
}
