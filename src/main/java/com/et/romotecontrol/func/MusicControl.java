/*
 * Loads one shared music-player configuration from a raw resource and turns a player position plus
 * a function code into a remote command. Every lookup sorts the player map's keys with
 * PLAYER_ID_ORDER, treats the caller's index as a position in that order, and then picks the event
 * stored under the function code's decimal string. SendMusicCommand wraps the player class name,
 * event type and event list in a MusicPlayerProtocol, packs it with MainProtocol and sends it by
 * UDP to RCInfoControl.strServerIp. GetAllSoftInfo uses a TCP request and reply instead. Init must
 * run first, because every other method reads mMusicConfig.mapPlayers.
 */
package com.et.romotecontrol.func;

import com.et.romotecontrol.MobileControlerActivity;
import com.et.romotecontrol.R;
import com.et.romotecontrol.dao.ControlConfigDao;
import com.et.romotecontrol.network.NetMsg;
import com.et.romotecontrol.network.TCPNetMsgCenter;
import com.et.romotecontrol.network.UdpNetMsgCenter;
import com.et.romotecontrol.protocol.MainProtocol;
import com.et.romotecontrol.protocol.MusicPlayerProtocol;
import com.et.romotecontrol.protocol.SoftInfoProtocol;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MusicControl {
	public static int iCurSelected = 0;
	/**
	 * Shared by all static methods and filled through ControlConfigInfo by Init,
	 * RecoverMusicCommond and AddMusicControl, which calls Init again.
	 */
	private static ControlConfigInfo		mMusicConfig = new ControlConfigInfo();
	/**
	 * Function codes; the send and lookup methods find a player's event by the code's decimal
	 * string, for example 2 becomes key "2".
	 */
	public static interface MUSIC_PLAYER_FUN	{
		int FUN_PLAYPAUSE			= 0;
		int FUN_PRE					= 1;
		int FUN_NEXT				= 2;
		int FUN_VOICEUP				= 3;
		int FUN_VOICEDOWN			= 4;
		int FUN_MUTEX				= 5;
		int FUN_SHUTDOWN			= 6;
		int FUN_OPENAPP				= 7;
	}
	
	public static interface MUSIC_PLAYER_TYPE	{
		int TYPE_QQMUSIC			= 1;
		int TYPE_KUGOUMUSIC			= 2;
		int TYPE_QQJINTINGMUSIC		= 3;
	}
	/**
	 * 初始化函数，初始化指令信息
	 * @return 成功，true
	 */
	public static boolean Init()	{
		// Loads resource mobileinfo01 under the music control type and returns
		// ControlConfigInfo.Init's result.
		return mMusicConfig.Init(MobileControlerActivity.mMainInst, R.raw.mobileinfo01, ControlConfigDao.CONTROLTYPE_MUSIC);
	}
	
	/**
	 * 发送指令
	 * @param iPlayerType 播放器类型
	 * @param iFunType 指令类型
	 */
	public static void SendMusicCommand(Integer iPlayerType, Integer iFunType)	  {
		// iPlayerType is a position in the sorted key list, not a player id, and must lie between
		// 0 and size-1. For example, if the keys sort as "0","3","7", position 1 selects key "3".
		Object[] unsort_key = mMusicConfig.mapPlayers.keySet().toArray();
		Arrays.sort(unsort_key, ControlConfigInfo.PLAYER_ID_ORDER); /* 排序 */
		// Parsing and then calling toString below means the lookup uses the canonical decimal
		// form, so a stored key with another form, such as "03", is not found and the method
		// returns.
		Integer integer = Integer.parseInt(unsort_key[iPlayerType].toString());
		
		ControlConfigInfo.PlayerInfo playInfo = mMusicConfig.mapPlayers.get(integer.toString());
		
		// With no matching player or event, nothing is sent.
		if (playInfo == null) return;
		
		ControlConfigInfo.Event_Info eventInfo = playInfo.mapEventInfo.get(iFunType.toString());
		
		if (eventInfo == null) return;
		
		// 将命令信息加入到协议中
		// 2、添加协议数据到协议对象中
		MusicPlayerProtocol musicPlayerProtocol = new  MusicPlayerProtocol();
		musicPlayerProtocol.setStrPlayerClassName(playInfo.strClassName);
		musicPlayerProtocol.setStrPlayerEventType(eventInfo.strEventType);
		musicPlayerProtocol.setListPlayerInfo(eventInfo.listEventInfo);
		// 3、将协议对象放入协议解析对象中
		MainProtocol mainProtcol = new MainProtocol();
		// MainProtocol turns the protocol object into the string that goes out as the datagram
		// payload.
		String strMsg = mainProtcol.PackProtocol(musicPlayerProtocol);
		
		// 4、网络层发送数据
		NetMsg netMsg = new NetMsg();
		netMsg.setStrAddr(RCInfoControl.strServerIp);
		netMsg.setiPort(MobileControlerActivity.iPort);
		netMsg.setStrInfo(strMsg);
		
		// UDP gives no reply here, and Send's boolean result is not used, so the caller cannot
		// tell whether the datagram left.
		UdpNetMsgCenter.Send(netMsg);
		
	}
	
	/**
	 * Sends a SoftInfoProtocol request over TCP to itcpport, not the UDP port, and returns the raw
	 * reply text, or "" when SendMsgAndRecvMsg hits an IO error.
	 */
	public static String GetAllSoftInfo()	{
		// 2、添加协议数据到协议对象中
		SoftInfoProtocol	softInfoProtocol = new SoftInfoProtocol();

		// 3、将协议对象放入协议解析对象中
		MainProtocol mainProtcol = new MainProtocol();
		String strMsg = mainProtcol.PackProtocol(softInfoProtocol);
		// 4、网络层发送数据
		NetMsg netMsg = new NetMsg();
		netMsg.setStrAddr(RCInfoControl.strServerIp);
		netMsg.setiPort(MobileControlerActivity.itcpport);
		netMsg.setStrInfo(strMsg);
		//开始读取数据
		String strRet = TCPNetMsgCenter.SendMsgAndRecvMsg(netMsg);
		
		return strRet;
	}
	
	
	
	/**
	 * Builds readable text for one stored command: each key entry goes through
	 * CKeyManager.GetKeyName and the names are joined with " + ". For example, entries A, "null",
	 * B give name(A) + " + " + name(B). Returns "" when the player or event is missing.
	 */
	public static String GetMusicCommond(Integer iPlayerType, Integer iFunType)	{
		Object[] unsort_key = mMusicConfig.mapPlayers.keySet().toArray();
		Arrays.sort(unsort_key, ControlConfigInfo.PLAYER_ID_ORDER);
		Integer integer = Integer.parseInt(unsort_key[iPlayerType].toString());
		ControlConfigInfo.PlayerInfo playInfo = mMusicConfig.mapPlayers.get(integer.toString());
		
		if (playInfo == null) return "";
		
		ControlConfigInfo.Event_Info eventInfo = playInfo.mapEventInfo.get(iFunType.toString());
		if (eventInfo == null)	return "";
		
		StringBuffer strEvent = new StringBuffer();
		for (String info : eventInfo.listEventInfo)	{
			// Both a real null and the literal text "null" mean an empty slot and are skipped.
			if (info == null || info.equals("null")) continue;
			
			// The separator goes only between names, so one name gives no " + ".
			if (strEvent.length() != 0)	{
				strEvent.append(" + ");
			}
			
			strEvent.append(CKeyManager.GetKeyName(info));
		}
		
		return strEvent.toString();
	}
	
	/**
	 * 保存指令信息
	 */
	public static void SaveMusicCommond(Integer iPlayerId, Integer iFunType, String strEventInfo)	{
		Object[] unsort_key = mMusicConfig.mapPlayers.keySet().toArray();
		Arrays.sort(unsort_key, ControlConfigInfo.PLAYER_ID_ORDER);
		// iPlayerId is a sorted position like iPlayerType in the other methods and is turned into
		// the real id before it is saved.
		Integer integer = Integer.parseInt(unsort_key[iPlayerId].toString());
		mMusicConfig.Save(MobileControlerActivity.mMainInst, ControlConfigDao.CONTROLTYPE_MUSIC, integer, iFunType, strEventInfo);
	}
	
	/**
	 * 恢复指令信息
	 */
	public static void RecoverMusicCommond()	{
		// Reloads from the same raw resource and type that Init uses; how stored edits are treated
		// is up to ControlConfigInfo.Recover.
		mMusicConfig.Recover(MobileControlerActivity.mMainInst, R.raw.mobileinfo01, ControlConfigDao.CONTROLTYPE_MUSIC);
	}
	
	/**
	 * 添加播放器控制
	 * @param strClassName	: 播放器的类名
	 * @return				：返回数据索引，失败返回 -1
	 */
	public static int AddMusicControl(String strClassName) {
		// At least one player must exist, since the last sorted key is read below, and player "0"
		// must exist because its events serve as the template.
		Object[] unsort_key = mMusicConfig.mapPlayers.keySet().toArray();
		Arrays.sort(unsort_key, ControlConfigInfo.PLAYER_ID_ORDER);
		ControlConfigInfo.PlayerInfo playerInfo = new ControlConfigInfo.PlayerInfo();
		// The new classId is the highest key plus one. For example, keys "0","1","2" give 3.
		playerInfo.classId = Integer.parseInt(unsort_key[unsort_key.length-1].toString()) + 1;
		playerInfo.strClassName = strClassName;
		// AddControlClass returns -1 on failure; any other value is used as the class id when the
		// template events are added.
		int iRet = mMusicConfig.AddControlClass(MobileControlerActivity.mMainInst, ControlConfigDao.CONTROLTYPE_MUSIC, playerInfo);
		if (-1 != iRet)	{
			//已添加，然后添加指令信息，并初始化
			ControlConfigInfo.PlayerInfo tmpPlayInfo = mMusicConfig.mapPlayers.get("0");
			Iterator<String> itEvent = tmpPlayInfo.mapEventInfo.keySet().iterator();
			while (itEvent.hasNext())	{
				String keyEvent = itEvent.next();
				ControlConfigInfo.Event_Info eventInfo = tmpPlayInfo.mapEventInfo.get(keyEvent);
				eventInfo.SetEventInfo("");
				mMusicConfig.AddControlClassEvent(MobileControlerActivity.mMainInst, iRet, eventInfo);
			}
			
			// Init runs again before mapPlayers.size() is read below, so the returned index is
			// based on the configuration after the add.
			MusicControl.Init();
			
			// On success, returns the last position in the player list, where the new player's id
			// sorts, instead of the value from AddControlClass.
			iRet = mMusicConfig.mapPlayers.size()-1;
		}
		
		return iRet;
	}
	
	public static String[] GetListControl()	{
		// Copies the control list into an array in the list's order.
		List<String> listTmp = mMusicConfig.GetControlList();
		String[] strList = new String[listTmp.size()];
		listTmp.toArray(strList);
		return strList;
	}
	
	public static boolean HasControl(String strClassName)	{
		List<String> listTmp = mMusicConfig.GetControlList();
		// indexOf compares with equals, so only an exact, case-sensitive class name counts.
		int iRet = listTmp.indexOf(strClassName);
		return -1 != iRet;
	}
}
