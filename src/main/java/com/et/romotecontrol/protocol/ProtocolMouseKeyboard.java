/*
 * Holds a function type and a mouse or keyboard info string and packs them as "funtype,info," for
 * MainProtocol to prefix with code 5.
 */
package com.et.romotecontrol.protocol;

public class ProtocolMouseKeyboard extends ProtocolInterface {
	
	private String strFunType = "";
	private String strMkInfo = "";
	
	public String getStrMkInfo() {
		return strMkInfo;
	}

	public void setStrMkInfo(String strMkInfo) {
		this.strMkInfo = strMkInfo;
	}

	public String getStrFunType() {
		return strFunType;
	}

	public void setStrFunType(String strFunTypeTmp) {
		this.strFunType = strFunTypeTmp;
	}

	
	/**
	 * With type "7" and info "abc", the result is "7,abc,", and MainProtocol sends "5,7,abc,".
	 */
	public String PackProtocol() {
		StringBuffer strMsg = new StringBuffer();		
		strMsg.append(this.strFunType);
        strMsg.append(",");	
		strMsg.append(this.strMkInfo);
        strMsg.append(",");	
		return strMsg.toString();
	}
}
