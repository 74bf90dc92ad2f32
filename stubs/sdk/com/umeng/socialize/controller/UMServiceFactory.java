package com.umeng.socialize.controller;

/**
 * Stand-in for the share SDK's factory: hands out a share service that shares nothing.
 */
public class UMServiceFactory {
	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}
}
