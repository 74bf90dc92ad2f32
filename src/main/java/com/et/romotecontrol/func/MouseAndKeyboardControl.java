/*
 * Sends one mouse or keyboard action to the server. SendCommand puts the action code and its info
 * string into a ProtocolMouseKeyboard and packs it through MainProtocol into a message string. It
 * addresses the message to the server IP held in RCInfoControl on the activity's mouse port, and
 * sends it through the static UDP message center.
 */
package com.et.romotecontrol.func;

import com.et.romotecontrol.MobileControlerActivity;
import com.et.romotecontrol.network.NetMsg;
import com.et.romotecontrol.network.UdpNetMsgCenter;
import com.et.romotecontrol.protocol.MainProtocol;
import com.et.romotecontrol.protocol.ProtocolMouseKeyboard;

public class MouseAndKeyboardControl 
{
				/**
				 * Action codes passed as iType and sent as decimal text, e.g. MK_MOUSE_WHEEL goes
				 * out as "7".
				 */
				public static int MK_MOUSE_MOVE = 1;
				public static int MK_MOUSE_LCLICK = 2;
				public static int MK_MOUSE_DLCLICK = 3;				
				public static int MK_MOUSE_RCLICK = 4;
				public static int MK_KEY_EVENT_BACK = 5;
				public static int MK_KEY_EVENT_OTHER = 6;	
				public static int MK_MOUSE_WHEEL = 7;
				public static int MK_MOUSE_LCLICKOWN = 8;
				public static int MK_MOUSE_LCLICKUP = 9;
				public static int MK_MOUSE_RCLICKDOWN = 10;
				public static int MK_MOUSE_RCLICKUP = 11;

				public static void SendCommand(Integer iType,String strMKInfo)
				{
								ProtocolMouseKeyboard mkProtocol = new ProtocolMouseKeyboard();
								mkProtocol.setStrFunType(iType.toString());
								mkProtocol.setStrMkInfo(strMKInfo);
								
								
								MainProtocol mainProtcol = new MainProtocol();
								String strMsg = mainProtcol.PackProtocol(mkProtocol);
							
								NetMsg netMsg = new NetMsg();
								netMsg.setStrAddr(RCInfoControl.strServerIp);
								// Uses the separate mouse port, not the main port used by
								// ComputerControl and MovieControl.
								netMsg.setiPort(MobileControlerActivity.iMouseSendPort);
								netMsg.setStrInfo(strMsg);
							
								// Sent through the static UDP center rather than the activity's
								// message center.
								UdpNetMsgCenter.Send(netMsg);
				}
}
