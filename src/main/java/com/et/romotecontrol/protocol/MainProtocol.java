/*
 * Turns any ProtocolInterface into one comma-separated message. It picks a leading numeric code
 * from the object's runtime class, then appends that object's own packed body.
 */
package com.et.romotecontrol.protocol;

public class MainProtocol {
	
	/**
	 * Set by SetMainType on each PackProtocol call. If no branch matches, it keeps the code from
	 * the previous call, or 0 if there was none.
	 */
	private int iMainType = 0;
	
	private interface MAIN_FUN_TYPE {
		int TYPE_MOVIEPALYER  = 1;
		int TYPE_MUSICPLAYER  = 2;
		int TYPE_MAININFO = 0;

		int TYPE_COMPUTER  = 3;
		int TYPE_PPT  = 4;
		int TYPE_MOUSEKEYBOARD  = 5;
		
		int TYPE_GETSETUPINFO = 6;
	}


	/**
	 * For example, a ComputerProtocol with type "1" and delay "30" packs to "3,1,30,".
	 */
	public String PackProtocol(ProtocolInterface pInterface) {
		
		this.SetMainType(pInterface);
		
		StringBuffer strMsg = new StringBuffer();
		strMsg.append(this.iMainType);
		strMsg.append(",");
		strMsg.append(pInterface.PackProtocol());

		return strMsg.toString();
	}
    
	/**
	 * Each check uses isInstance, so a subclass of a listed class gets its parent's code.
	 */
	private void SetMainType(ProtocolInterface pInterface) {
		if (MovePlayerProtocol.class.isInstance(pInterface)) { 
			this.iMainType = MAIN_FUN_TYPE.TYPE_MOVIEPALYER;  
		} else if (MusicPlayerProtocol.class.isInstance(pInterface)) {
			this.iMainType = MAIN_FUN_TYPE.TYPE_MUSICPLAYER;  
        } else if (MainInfoProtocol.class.isInstance(pInterface)) {
	        this.iMainType = MAIN_FUN_TYPE.TYPE_MAININFO;
        }  else if (ComputerProtocol.class.isInstance(pInterface)) {
            this.iMainType = MAIN_FUN_TYPE.TYPE_COMPUTER;
        }  else if (PPTProtocol.class.isInstance(pInterface)) {
            this.iMainType = MAIN_FUN_TYPE.TYPE_PPT;
        } else if(ProtocolMouseKeyboard.class.isInstance(pInterface)) {
        	this.iMainType = MAIN_FUN_TYPE.TYPE_MOUSEKEYBOARD;
        } else if (SoftInfoProtocol.class.isInstance(pInterface)) {
            this.iMainType = MAIN_FUN_TYPE.TYPE_GETSETUPINFO;
        }
	}
}
