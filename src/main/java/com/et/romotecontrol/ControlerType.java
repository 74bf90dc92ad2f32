/*
 * Integer codes for the kinds of control screens, running from the initial state at 0 up to 5.
 */
package com.et.romotecontrol;

class ControlerType {
	public static final int CONTROL_TYPE_INIT = 0;
	public static final int CONTROL_TYPE_MOVIE = 1;
	public static final int CONTROL_TYPE_MUSIC = 2;
	public static final int CONTROL_TYPE_TOOL = 3;
	public static final int CONTROL_TYPE_COMPUTER = 4;
	public static final int CONTROL_TYPE_PPT = 5;
}
