/*
 * Sends a computer power or volume command to the server. SendCommand wraps the function type and
 * a delay string in a ComputerProtocol and packs it through MainProtocol into a message string. It
 * then posts the message through the activity's shared message center to the server address held
 * in RCInfoControl, on the activity's main port.
 */
package com.et.romotecontrol.func;

import com.et.romotecontrol.MobileControlerActivity;
import com.et.romotecontrol.network.NetMsg;
import com.et.romotecontrol.protocol.ComputerProtocol;
import com.et.romotecontrol.protocol.MainProtocol;

public class ComputerControl 
{
				/**
				 * These type codes are passed to SendCommand and sent as their decimal text, e.g.
				 * COMPUTER_TYPE_SLEEP goes out as "4".
				 */
				public static int COMPUTER_TYPE_SHUTDOWN = 1;
				public static int COMPUTER_TYPE_RESTART = 2;
				public static int COMPUTER_TYPE_LAYOUT = 3;
				public static int COMPUTER_TYPE_SLEEP = 4;
				public static int COMPUTER_TYPE_VOICEUP = 5;
				public static int COMPUTER_TYPE_MUTEXT = 6;
				public static int COMPUTER_TYPE_VOICEDOWN = 7;
				public static Integer iDelayTime = 30;

				public static void SendCommand(Integer iType,String strDelayTime)
				{
								ComputerProtocol computerProtocol = new ComputerProtocol();
								computerProtocol.setStrFunType(iType.toString());
								computerProtocol.setStrDelayTime(strDelayTime);
								
								MainProtocol mainProtcol = new MainProtocol();
								
								String strMsg;
								strMsg = mainProtcol.PackProtocol(computerProtocol);
							
								NetMsg netMsg = new NetMsg();
								// The address is read at call time, so a server IP set later in
								// RCInfoControl applies to the next command.
								netMsg.setStrAddr(RCInfoControl.strServerIp);
								netMsg.setiPort(MobileControlerActivity.iPort);
								netMsg.setStrInfo(strMsg);
								MobileControlerActivity.netMsgCenter.Send(netMsg);
				}
}
