/*
 * Plain holder for a destination address, port and text payload that the control classes hand to
 * the UDP and TCP senders; Recv also fills in a reply.
 */
package com.et.romotecontrol.network;

public class NetMsg {
	
	private String 	strAddr;
	
	private int		iPort;
	
	private String	strInfo;

	public String getStrAddr() {
		return strAddr;
	}

	public void setStrAddr(String strAddr) {
		this.strAddr = strAddr;
	}

	public int getiPort() {
		return iPort;
	}

	public void setiPort(int iPort) {
		this.iPort = iPort;
	}

	public String getStrInfo() {
		return strInfo;
	}

	public void setStrInfo(String strInfo) {
		this.strInfo = strInfo;
	}
	
	
}
