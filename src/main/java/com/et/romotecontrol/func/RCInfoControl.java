/*
 * Keeps connection state in public static strings that the rest of the app reads and writes.
 * strServerIp is the address MusicControl and PPTControl send to. TryConnectServer sends a
 * MainInfoProtocol datagram to that address. GetLocalIp reads the device's Wi-Fi IPv4 address.
 * Both methods need MobileControlerActivity to be set up first.
 */
package com.et.romotecontrol.func;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.et.romotecontrol.MobileControlerActivity;
import com.et.romotecontrol.network.NetMsg;
import com.et.romotecontrol.network.UdpNetMsgCenter;
import com.et.romotecontrol.protocol.MainInfoProtocol;
import com.et.romotecontrol.protocol.MainProtocol;

public class RCInfoControl {
	
	public static String	STR_CONNSTATE_CONN	= "可连接";
	public static String	STR_CONNSTATE_UNCONN= "立刻连接";
	public static String	STR_BTN_NAME		= STR_CONNSTATE_UNCONN;
	public static String	strServerIp			= "0.0.0.0";
	public static String	strConnectState		= STR_CONNSTATE_UNCONN;
	public static String	strLocalAddress		= "0.0.0.0";
	
	
	
	//---------------------------------------------------
	//----- 函数名：TryConnectServer
	//----- 返回值：true/false
	//---------------------------------------------------
	// 用于测试是否可连接服务器
	public boolean TryConnectServer()	{
		// 2、添加协议数据到协议对象中
		MainInfoProtocol	mainInfoProtcol = new MainInfoProtocol();

		// 3、将协议对象放入协议解析对象中
		MainProtocol mainProtcol = new MainProtocol();
		String strMsg = mainProtcol.PackProtocol(mainInfoProtcol);
		// 4、网络层发送数据
		NetMsg netMsg = new NetMsg();
		netMsg.setStrAddr(strServerIp);
		netMsg.setiPort(MobileControlerActivity.iPort);
		netMsg.setStrInfo(strMsg);
		
		// True only means the datagram was handed to the socket; UDP gives no sign that a server
		// received it.
		return UdpNetMsgCenter.Send(netMsg);
	}
	
	public String GetLocalIp() {
		String strIp = "0.0.0.0";
		try {
			WifiManager wifiManager = (WifiManager) MobileControlerActivity.mMainInst.getSystemService(Context.WIFI_SERVICE);
			if (!wifiManager.isWifiEnabled())	{
				strIp =  "0.0.0.0";
			} else	{
				WifiInfo wifiinfo = wifiManager.getConnectionInfo() ;
	            int ipAddress = wifiinfo.getIpAddress();
	            strIp = intToIp(ipAddress);
			}
		} catch (Exception e)	{
			strIp = "0.0.0.0";
		}
		
		return strIp;
	}
	
    private String intToIp(int i) {
    	return (i & 0xFF)+ "." + 
    	((i >> 8 ) & 0xFF) + "." + 
    	((i >> 16 ) & 0xFF) + "." + 
    	( i >> 24 & 0xFF) ;
    	} 

	
	
}
