/*
 * Stand-in for the sign-in and share service SDK (com.sina.weibo.sdk), which cannot be had.
 * Own small replacement written from the app's calls; not the SDK's code.
 */
package com.sina.weibo.sdk.api.share;

/**
 * Share interface of the service; the app only keeps a field of this type.
 */
public interface IWeiboShareAPI {
}
