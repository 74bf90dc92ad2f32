/*
 * Stores app settings as name/value rows in the tl_mc_config table and opens a fresh DBOpenHelper
 * for each call. Each getter selects its row by name and, when none exists, inserts a default and
 * returns it, so calling a getter also creates the row. Setters only run UPDATE, so a setting
 * whose getter has never run is not saved. Values are built into SQL text, and escapeSql doubles
 * quotes in caller-supplied strings.
 */
package com.et.romotecontrol.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.et.romotecontrol.utility.DBOpenHelper;

public class ConfigDao {

	/**
	 * Setting names for the name column, passed to GetConfigInfo and SetConfigInfo.
	 */
	public  static final String STR_CONFIG_PASSWORD = "serverpassw";
	public  static final String STR_CONFIG_FIELD_FIRSTRUN = "FIRSTRRUN";
	public  static final String STR_CONFIG_FIELD_EXITWARN = "exitwarn";
	public  static final String STR_CONFIG_FIELD_LASTMUSIC = "music_lastchoose";
	public  static final String STR_CONFIG_FIELD_LASTMOVIE = "movie_lastchoose";
	
	Context m_context = null;
	
	public ConfigDao(Context _Context){
		m_context = _Context;
	}
	
	// Doubles single quotes so the value can sit inside an SQL string literal
	private static String escapeSql(String strValue){
		if(strValue == null)
			return null;
		return strValue.replace("'", "''");
	}
	
	public String GetVibrateType(){
		DBOpenHelper dbTools = new DBOpenHelper(m_context);
		Cursor result = null;
		try {
			SQLiteDatabase db = dbTools.getWritableDatabase();
			String strSql = "select * from tl_mc_config where name='vibratetype'";			
			result = db.rawQuery(strSql, null);
			// moveToFirst is false for an empty result; the row is then created with value "1" so
			// SetVibrateType has a row to update.
			if(result.moveToFirst() == false){
				strSql = String.format("INSERT INTO tl_mc_config (id,name,value) VALUES (NULL,'%s' ,'%s')", 
						"vibratetype",
						"1");
				dbTools.ExecuteSql(strSql);
				return "1";
			}else{
				// Column index 2 is read as the value.
				return result.getString(2);
			}			
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(result!=null){
				result.close();
			}
			dbTools.close();
		}
		// Reached only when the query or insert throws; the same default "1" is returned.
		return "1";
	}
	
	public void SetVibrateType(String strType){
		// An UPDATE that matches no row changes nothing, so this has no effect until
		// GetVibrateType has created the row. String.format writes a null type as the text null.
		String strSql = String.format("UPDATE tl_mc_config set value='%s' where name='vibratetype'", escapeSql(strType));
		DBOpenHelper dbTools = new DBOpenHelper(m_context);
		dbTools.ExecuteSql(strSql);
	}
	
	public String GetWakeupType(){
		DBOpenHelper dbTools = new DBOpenHelper(m_context);
		Cursor result = null;
		try {
			SQLiteDatabase db = dbTools.getWritableDatabase();
			String strSql = "select * from tl_mc_config where name='wakeuptype'";			
			result = db.rawQuery(strSql, null);
			// Same pattern as the vibrate setting: a missing row is inserted with "1", which is
			// returned.
			if(result.moveToFirst() == false){
				strSql = String.format("INSERT INTO tl_mc_config (id,name,value) VALUES (NULL,'%s' ,'%s')", 
						"wakeuptype",
						"1");
				dbTools.ExecuteSql(strSql);
				return "1";
			}else{
				return result.getString(2);
			}			
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(result!=null){
				result.close();
			}
			dbTools.close();
		}
		return "1";
	}
	
	public void SetWakeupType(String strType){
		String strSql = String.format("UPDATE tl_mc_config set value='%s' where name='wakeuptype'", escapeSql(strType));
		DBOpenHelper dbTools = new DBOpenHelper(m_context);
		dbTools.ExecuteSql(strSql);
	}
	
	public String GetServerInfo(){
		DBOpenHelper dbTools = new DBOpenHelper(m_context);
		Cursor result = null;
		try {
			SQLiteDatabase db = dbTools.getWritableDatabase();
			String strSql = "select * from tl_mc_config where name='serverip'";			
			result = db.rawQuery(strSql, null);
			if(result.moveToFirst() == false){
				strSql = String.format("INSERT INTO tl_mc_config (id,name,value) VALUES (NULL,'%s' ,'%s')", 
						"serverip",
						"0.0.0.0");
				dbTools.ExecuteSql(strSql);
				return null;
			}else{
				String strServer = result.getString(2);
				if(strServer.length()<=0)
					return null;
				if(strServer.equals("0.0.0.0"))
					return null;
				return strServer;
			}			
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(result!=null){
				result.close();
			}
			dbTools.close();
		}
		return null;
	}
	
	public void SetServerInfo(String strServerInfo){
		String strSql = String.format("UPDATE tl_mc_config set value='%s' where name='serverip'", escapeSql(strServerInfo));
		DBOpenHelper dbTools = new DBOpenHelper(m_context);
		dbTools.ExecuteSql(strSql);
	}
	
	/**
	 * Generic form of the getters above. For example, GetConfigInfo(STR_CONFIG_FIELD_EXITWARN,
	 * "1") on an empty table inserts that name with "1" and returns "1". A stored null value or a
	 * caught exception also returns the default.
	 */
	public String GetConfigInfo(String strConfig,String strDefautValue){
		DBOpenHelper dbTools = new DBOpenHelper(m_context);
		Cursor result = null;
		try {
			SQLiteDatabase db = dbTools.getWritableDatabase();
			String strSql = "select * from tl_mc_config where name='"+escapeSql(strConfig)+"'";			
			result = db.rawQuery(strSql, null);
			if(result.moveToFirst() == false){
				strSql = String.format("INSERT INTO tl_mc_config (id,name,value) VALUES (NULL,'%s' ,'%s')", 
						escapeSql(strConfig),
						escapeSql(strDefautValue));
				dbTools.ExecuteSql(strSql);
			}else{
				String strInfo = result.getString(2);
				if(strInfo!=null)
					return strInfo;
			}			
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(result!=null){
				result.close();
			}
			dbTools.close();
		}
		return strDefautValue;		
	}
	
	public void SetConfigInfo(String strConfig,String strConfigInfo){
		// Updates only a row that an earlier GetConfigInfo created. Both name and value are
		// escaped, so a name that contains a quote still matches the row inserted with the same
		// escaping.
		String strSql = String.format("UPDATE tl_mc_config set value='%s' where name='%s'", escapeSql(strConfigInfo), escapeSql(strConfig));
		DBOpenHelper dbTools = new DBOpenHelper(m_context);
		dbTools.ExecuteSql(strSql);
	}	
}
