/*
 * Packs to an empty body, so MainProtocol sends only its type prefix.
 */
package com.et.romotecontrol.protocol;

public class MainInfoProtocol extends ProtocolInterface {
	public String PackProtocol() {
		return "";
	}
}
