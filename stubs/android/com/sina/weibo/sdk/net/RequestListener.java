/*
 * Stand-in for the sign-in and share service SDK (com.sina.weibo.sdk), which cannot be had.
 * Own small replacement written from the app's calls; not the SDK's code.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Answer of a request to the service.
 */
public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
