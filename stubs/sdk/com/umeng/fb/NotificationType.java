package com.umeng.fb;

/**
 * Stand-in for the feedback SDK's reply notification styles.
 */
public enum NotificationType {
	AlertDialog, NotificationBar
}
