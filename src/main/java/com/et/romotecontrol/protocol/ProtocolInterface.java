/*
 * Base type whose PackProtocol returns the body that MainProtocol places after the type code.
 */
package com.et.romotecontrol.protocol;

public abstract class ProtocolInterface {
	public abstract String PackProtocol();
}
