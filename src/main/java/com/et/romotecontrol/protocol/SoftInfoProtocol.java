/*
 * Packs to an empty body, so MainProtocol sends only its type prefix, 6.
 */
package com.et.romotecontrol.protocol;

public class SoftInfoProtocol extends ProtocolInterface {
	public String PackProtocol() {
		return "";
	}
}
