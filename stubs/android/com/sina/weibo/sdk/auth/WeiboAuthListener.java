/*
 * Stand-in for the sign-in and share service SDK (com.sina.weibo.sdk), which cannot be had.
 * Own small replacement written from the app's calls; not the SDK's code.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Outcome of a sign-in.
 */
public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
