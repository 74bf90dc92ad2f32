/*
 * Packs a player class name, an event type and a list of info strings into
 * "class,event,info1;info2;" for MainProtocol to prefix with code 2.
 */
package com.et.romotecontrol.protocol;

import java.util.List;

public class MusicPlayerProtocol extends ProtocolInterface {

	private String strPlayerClassName = "";
	private String strPlayerEventType = "";
	
	/**
	 * Starts as null, so setListPlayerInfo must run before PackProtocol or the loop throws
	 * NullPointerException.
	 */
	private List<String> listPlayerInfo ;
	
    @Override
    public String PackProtocol() {
		StringBuffer strMsg = new StringBuffer();
		strMsg.append(this.strPlayerClassName);
        strMsg.append(",");
		strMsg.append(this.strPlayerEventType);
        strMsg.append(",");
		for (String info : listPlayerInfo) {
			strMsg.append(info);
			strMsg.append(";");
		}
		
		return strMsg.toString();	
	}

	public String getStrPlayerClassName() {
		return strPlayerClassName;
	}

	public void setStrPlayerClassName(String strPlayerClassName) {
		this.strPlayerClassName = strPlayerClassName;
	}

	public String getStrPlayerEventType() {
		return strPlayerEventType;
	}

	public void setStrPlayerEventType(String strPlayerEventType) {
		this.strPlayerEventType = strPlayerEventType;
	}
	
    public List<String> getListPlayerInfo() {
		return listPlayerInfo;
	}

	public void setListPlayerInfo(List<String> listPlayerInfo) {
		this.listPlayerInfo = listPlayerInfo;
	}
	
	
	
}
