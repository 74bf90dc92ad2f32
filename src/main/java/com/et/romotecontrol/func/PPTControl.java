/*
 * Drives a presentation player the same way music players are driven, but with a single fixed
 * player entry. Init loads resource mobileinfo03 through ControlConfigInfo.Load, and SendCommand
 * looks up the event for a function code under player key "1". It then packs a PPTProtocol with
 * MainProtocol and sends it by UDP to RCInfoControl.strServerIp on MobileControlerActivity.iPort.
 * Init must run before SendCommand, or the lookups find nothing.
 */
package com.et.romotecontrol.func;

import com.et.romotecontrol.MobileControlerActivity;
import com.et.romotecontrol.R;
import com.et.romotecontrol.network.NetMsg;
import com.et.romotecontrol.network.UdpNetMsgCenter;
import com.et.romotecontrol.protocol.MainProtocol;
import com.et.romotecontrol.protocol.PPTProtocol;

import java.io.InputStream;

public class PPTControl {
	private static ControlConfigInfo		mPPTConfig = new ControlConfigInfo();
	public static interface PPT_CONTROL_TYPE	{
		int TYPE_PPT			= 1;
	}
	
	public static interface PPT_PLAYER_FUN	{
		int FUN_PRE					= 1;
		int FUN_PALY				= 2;
		int FUN_NEXT				= 3;
		int FUN_PRE_HOME			= 4;
		int FUN_STOP				= 5;
		int FUN_NEXT_END			= 6;
	}
	/**
	 * 初始化函数，初始化指令信息
	 * @return 成功，true
	 */
	public static boolean Init()	{
		InputStream	in = MobileControlerActivity.mMainInst.getResources().openRawResource(R.raw.mobileinfo03);
		if (in == null)	return false;
		// Load parses the whole stream into mPPTConfig.mapPlayers; its return value becomes Init's
		// result.
		return mPPTConfig.Load(in);
	}
	
	/**
	 * 发送指令
	 * @param iFunType 指令类型
	 */
	public static void SendCommand(Integer iFunType)	  {
		// The lookup always uses key "1", so only that player's events can be sent.
		Integer controlType = PPT_CONTROL_TYPE.TYPE_PPT;
		ControlConfigInfo.PlayerInfo playInfo = mPPTConfig.mapPlayers.get(controlType.toString());
		
		if (playInfo == null) return;
		
		// Event keys are the decimal form of PPT_PLAYER_FUN codes, which run from 1 to 6.
		ControlConfigInfo.Event_Info eventInfo = playInfo.mapEventInfo.get(iFunType.toString());
		
		if (eventInfo == null) return;
		
		// 将命令信息加入到协议中
		// 2、添加协议数据到协议对象中
		PPTProtocol pptPlayerProtocol = new  PPTProtocol();
		pptPlayerProtocol.setStrPlayerClassName(playInfo.strClassName);
		pptPlayerProtocol.setStrPlayerEventType(eventInfo.strEventType);
		pptPlayerProtocol.setListPlayerInfo(eventInfo.listEventInfo);
		// 3、将协议对象放入协议解析对象中
		MainProtocol mainProtcol = new MainProtocol();
		String strMsg = mainProtcol.PackProtocol(pptPlayerProtocol);
		
		// 4、网络层发送数据
		NetMsg netMsg = new NetMsg();
		netMsg.setStrAddr(RCInfoControl.strServerIp);
		netMsg.setiPort(MobileControlerActivity.iPort);
		netMsg.setStrInfo(strMsg);
		
		// Sent over UDP with no reply expected, and the boolean result of Send is not checked.
		UdpNetMsgCenter.Send(netMsg);
		
	}
	
	
}
