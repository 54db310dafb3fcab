/*
 * Stand-in for the sign-in and share service SDK (com.sina.weibo.sdk), which cannot be had.
 * Own small replacement written from the app's calls; not the SDK's code:
 * sign-in completes at once, with a token made from the sign-in info, and no network.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Runs a sign-in for an activity.
 */
public class SsoHandler {

    /** A made token lasts a day. */
    private static final long EXPIRES_IN_SECONDS = 24 * 60 * 60;

    private final AuthInfo mAuthInfo;

    /**
     * The activity is ignored here; the SDK's handler uses it to show its sign-in page.
     */
    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mAuthInfo = authInfo;
    }

    /** Signs in through the web page; here it answers the listener at once. */
    public void authorizeWeb(WeiboAuthListener listener) {
        Bundle values = new Bundle();
        values.putString("uid", "uid-" + mAuthInfo.getAppKey());
        values.putString("access_token", "token-" + mAuthInfo.getAppKey());
        values.putString("refresh_token", "refresh-" + mAuthInfo.getAppKey());
        values.putString("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
        values.putString("redirect_uri", mAuthInfo.getRedirectUrl());
        values.putString("scope", mAuthInfo.getScope());
        listener.onComplete(values);
    }
}
