package com.umeng.update;

/**
 * Stand-in for the update SDK's answer; the stand-in update server never has an update to give.
 */
public class UpdateResponse {
}
