package com.umeng.socialize.controller;

/**
 * Stand-in for the share SDK's request kinds.
 */
public enum RequestType {
	SOCIAL, ANALYTICS
}
