/*
 * Stand-in for the sign-in and share service SDK (com.sina.weibo.sdk), which cannot be had.
 * Own small replacement written from the app's calls; not the SDK's code.
 */
package com.sina.weibo.sdk.exception;

/**
 * Error reported by the service.
 */
public class WeiboException extends RuntimeException {
}
