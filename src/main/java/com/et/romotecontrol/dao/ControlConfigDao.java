/*
 * Persists player control settings for each type in two tables. tl_mc_control holds one row per
 * player class (type, classid, classname), and tl_mc_control_key holds one row per event, linked
 * to its class through controlid, the id of the class row. Save walks a ControlConfigInfo and
 * inserts each class row, then its event rows. Load rebuilds the maps from those rows,
 * UpdateControlClassEvent rewrites the keys of one event, and isDataInit reports whether any row
 * of a type exists. Each method opens its own DBOpenHelper.
 */
package com.et.romotecontrol.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.et.romotecontrol.func.ControlConfigInfo;
import com.et.romotecontrol.utility.DBOpenHelper;

import java.util.Iterator;

@SuppressLint("DefaultLocale")
public class ControlConfigDao {
	
	/**
	 * Values stored in the type column, which keep each type's players apart so Load and
	 * isDataInit see only one type.
	 */
	public  static final int CONTROLTYPE_MUSIC =1;
	public  static final int CONTROLTYPE_MOVIE =2;
	
	private Context m_context = null;
	public ControlConfigDao (Context _Context){
		m_context = _Context;
	}
	
	// Doubles single quotes so the value can sit inside an SQL string literal
	private static String escapeSql(String strValue){
		if(strValue == null)
			return null;
		return strValue.replace("'", "''");
	}
	
	@SuppressLint("DefaultLocale")
	public int AddControlClass(int iControlType,ControlConfigInfo.PlayerInfo playerInfo){
		DBOpenHelper dbTools = new DBOpenHelper(m_context);
		try {
			String strSql = String.format(
					"INSERT INTO tl_mc_control (id,type,classid,classname) VALUES (NULL,%d ,%d, '%s')", 
					iControlType,
					playerInfo.classId,
					escapeSql(playerInfo.strClassName)
					);
			// Returns whatever ExecuteSql gives, and Save uses that as the controlid for this
			// class's events; -1 comes back only when an exception is caught here.
			return dbTools.ExecuteSql(strSql);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			dbTools.close();
		}
		return -1;
	}
	
	@SuppressLint("DefaultLocale")
	public boolean AddControlClassEvent(int iControlClassId,ControlConfigInfo.Event_Info eventInfo){
		DBOpenHelper dbTools = new DBOpenHelper(m_context);
		try {
			// Ids are written as quoted text. The keys column holds the event's serialized form
			// from toEventString, which Load reads back through SetEventInfo.
			String strSql = String.format(
					"INSERT INTO tl_mc_control_key (id,controlid,eventid,funtype,keys) VALUES (NULL,'%d' ,'%d','%s', '%s')", 
					iControlClassId,					
					eventInfo.eventId,
					escapeSql(eventInfo.strEventType),
					escapeSql(eventInfo.toEventString())
					);
			dbTools.ExecuteSql(strSql);
			// True once ExecuteSql returns without throwing; its return value is not checked.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			dbTools.close();
		}
		return false;
	}
	
	/**
	 * Finds the row id for type and classid, then replaces the keys of one event. If the class is
	 * missing nothing changes, and no row is inserted. The database is closed on every path.
	 */
	public void UpdateControlClassEvent(int iControlType,int iControlClassId,int iEventType,String strKeys){
		DBOpenHelper dbTools = new DBOpenHelper(m_context);
		SQLiteDatabase db = dbTools.getWritableDatabase();
		int iPlayIndex = 0;
		try {			
			String strSql = String.format("select * from tl_mc_control where type='%d' and classid = '%d'", iControlType,iControlClassId);
			Cursor result = db.rawQuery(strSql, null);
			if(result.moveToFirst()==false){
				result.close();
				dbTools.close();
				return ;
			}
			// Column 0 is taken as the row id, which event rows reference as controlid.
			iPlayIndex = result.getInt(0);
			result.close();
		} catch (Exception e) {
			e.printStackTrace();
			dbTools.close();
			return ;
		}
		
	
		// If no event row has this eventid under the class, the UPDATE matches nothing and no row
		// is added.
		String strSql = String.format("UPDATE tl_mc_control_key set keys='%s' where eventid='%d' and controlid=%d",
				escapeSql(strKeys),
				iEventType,
				iPlayIndex
				);
		dbTools.ExecuteSql(strSql);		
	}
	
	public void Load(int iControlType,ControlConfigInfo configInfo){
		DBOpenHelper dbTools = new DBOpenHelper(m_context);
		Cursor result = null;
		try {
			SQLiteDatabase db = dbTools.getWritableDatabase();						
			String strSql = String.format("select * from tl_mc_control where type='%d'", iControlType);
			result = db.rawQuery(strSql, null);			
			// For each class row, a second cursor on the same database reads that class's events
			// and is closed before the outer cursor moves on.
			for(boolean bRet = result.moveToFirst();bRet;bRet = result.moveToNext()){
				ControlConfigInfo.PlayerInfo playerInfo = new ControlConfigInfo.PlayerInfo();
				playerInfo.playindex = result.getInt(0);
				playerInfo.classId = result.getInt(2);
				playerInfo.strClassName = result.getString(3);
				String strSql1 = String.format("select * from tl_mc_control_key where controlid='%d'", playerInfo.playindex);
				Cursor resultEvent = db.rawQuery(strSql1, null);
				for(boolean bEventRet = resultEvent.moveToFirst();bEventRet;bEventRet = resultEvent.moveToNext()){					
					ControlConfigInfo.Event_Info eventInfo = new ControlConfigInfo.Event_Info();
					eventInfo.eventId = resultEvent.getInt(2);
					eventInfo.strEventType = resultEvent.getString(3);
					eventInfo.SetEventInfo(resultEvent.getString(4));					
					// Both maps are keyed by the decimal string of the id, so two rows with the
					// same eventId, or two classes with the same classId, leave only the last one
					// read.
					playerInfo.mapEventInfo.put(String.valueOf(eventInfo.eventId), eventInfo);
				}
				resultEvent.close();								
				configInfo.mapPlayers.put(String.valueOf(playerInfo.classId), playerInfo);				
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(result!=null)
				result.close();
			dbTools.close();
		}
	}
	
	/**
	 * Only inserts and never deletes or updates, so calling Save twice for a type writes every
	 * class and event twice, and Load then keeps one class per classId. Rows are written in the
	 * order of the map's key set.
	 */
	public void Save(int iControlType,ControlConfigInfo configInfo){ 
		Iterator<String> iter = configInfo.mapPlayers.keySet().iterator();
		while(iter.hasNext()){
			String key = iter.next();
			ControlConfigInfo.PlayerInfo playInfo = configInfo.mapPlayers.get(key);
			int iPlayIndex = AddControlClass(iControlType, playInfo);
			Iterator<String> itEvent = playInfo.mapEventInfo.keySet().iterator();
			while(itEvent.hasNext()){
				String keyEvent = itEvent.next();
				ControlConfigInfo.Event_Info eventInfo = playInfo.mapEventInfo.get(keyEvent);
				AddControlClassEvent(iPlayIndex, eventInfo);
			}
		}
	}
		
	/**
	 * True when at least one tl_mc_control row has this type; false when none does or the query
	 * throws.
	 */
	public boolean isDataInit(Integer iControlType){
		DBOpenHelper dbTools = new DBOpenHelper(m_context);
		Cursor result = null;
		try {
			SQLiteDatabase db = dbTools.getWritableDatabase();						
			String strSql = String.format("select * from tl_mc_control where type='%d'", iControlType);
			result = db.rawQuery(strSql, null);
			if(result.moveToFirst() == false){
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			
		} finally{
			if(result!=null)
				result.close();
			dbTools.close();
		}
		
		return false;
	}
}
