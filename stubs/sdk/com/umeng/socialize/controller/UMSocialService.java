package com.umeng.socialize.controller;

/**
 * Stand-in for the share SDK's service: it keeps the content to share, and shares nothing.
 */
public class UMSocialService {
	private String shareContent;

	public void setShareContent(String content) {
		shareContent = content;
	}
}
