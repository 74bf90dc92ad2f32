/*
 * Holds a function type and a delay for the computer command and packs them as "funtype,delay,"
 * into the message that MainProtocol prefixes with its type code.
 */
package com.et.romotecontrol.protocol;

public class ComputerProtocol extends ProtocolInterface {
	
	private String strFunType = "";
	
	public String getStrDelayTime() {
		return strDelayTime;
	}

	public void setStrDelayTime(String strDelayTimeTmp) {
		// An empty argument becomes "30", so setting "" then packing with type "1" gives "1,30,".
		this.strDelayTime = ( strDelayTimeTmp.length() > 0 ? strDelayTimeTmp : "30");
	}

	public String getStrFunType() {
		return strFunType;
	}

	public void setStrFunType(String strFunTypeTmp) {
		this.strFunType = strFunTypeTmp;
	}

	private String strDelayTime = "";	
	/**
	 * If the delay setter was never called, the field keeps its initial "" and the result is
	 * "funtype,,".
	 */
	public String PackProtocol() {
		StringBuffer strMsg = new StringBuffer();		
		strMsg.append(this.strFunType);
        strMsg.append(",");		
		strMsg.append(this.strDelayTime);
        strMsg.append(",");		       
	    return strMsg.toString();
	}
}
