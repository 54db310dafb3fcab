/*
 * Stand-in for the sign-in and share service SDK (com.sina.weibo.sdk), which cannot be had.
 * Own small replacement written from the app's calls; not the SDK's code:
 * no network, the answer is made from what was given.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts statuses for a signed-in user.
 */
public class StatusesAPI {

    private final String mAppKey;
    private final Oauth2AccessToken mAccessToken;

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        mAppKey = appKey;
        mAccessToken = accessToken;
    }

    /**
     * Posts a status with a picture. The listener is answered on the main thread with the
     * posted status as JSON.
     */
    public void upload(String content, Bitmap bitmap, String lat, String lon,
            final RequestListener listener) {
        final String response;
        try {
            // The bitmap is neither sent nor kept here, unlike the SDK's upload; the answer only
            // marks whether one was given.
            response = new JSONObject()
                    .put("text", content)
                    .put("pic", bitmap != null)
                    .put("lat", lat == null ? JSONObject.NULL : lat)
                    .put("long", lon == null ? JSONObject.NULL : lon)
                    .put("uid", mAccessToken.getUid())
                    .put("source", mAppKey)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onComplete(response);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(response);
                }
            });
        }
    }
}
