/*
 * Holds a monitor's name, password and address as public fields.
 */
package com.et.romotecontrol;

class MonitorInfo
{
	public String strName;
	public String strPassword;
	public String strAddr;
}
