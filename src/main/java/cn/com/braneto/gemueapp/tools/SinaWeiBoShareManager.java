/*
 * Posts a fixed promotional text with the app icon to Weibo for the current activity. getInstance
 * keeps one manager per Context and rebuilds it when a different context is passed; the
 * constructor prepares AuthInfo and an SsoHandler, which requires that context to be an Activity.
 * sinaWeiBoShare uses a stored token while it is still valid and otherwise starts web
 * authorization, whose callback saves the new token and then shares. goToShare uploads through
 * StatusesAPI, and mListener reports success with a toast.
 */
package cn.com.braneto.gemueapp.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import cn.com.braneto.gemueapp.R;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;

/**
 * 功能：微博分享管理
 */
public class SinaWeiBoShareManager {


    public IWeiboShareAPI mWeiboShareAPI = null;
    private static SinaWeiBoShareManager instance;
    private SharedPreferences sharedPreferences;
    /**
     * The context this instance was built for; getInstance compares it by reference to decide
     * whether to rebuild.
     */
    private Context context;
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    /** 用于发布微博的API */
    private StatusesAPI      mStatusesAPI;

    /** 授权信息 */
    private Oauth2AccessToken mAccessToken;

    /** 授权认证所需的信息 */
    private AuthInfo mAuthInfo;

    /** 网页授权处理 */
    private SsoHandler       mSsoHandler;

    /**
     * 构造方法私有化
     * @param context
     */
    private SinaWeiBoShareManager(Context context){
        this.context = context;
        initWeiboAuth(context);
    }

    /**
     * 单例模式，确保同一时间只有一个该实例；换了界面（如旋转后重建）则为新界面重新创建
     * @param context
     * @return
     */
    public static SinaWeiBoShareManager getInstance(Context context){
        // Only the last context is kept, so alternating between two activities rebuilds the
        // manager, with a new SsoHandler, on every switch.
        if(instance == null || instance.context != context){
            instance = new SinaWeiBoShareManager(context);
        }
        return instance;
    }

    /**
     * 微博授权初始化
     * @param context
     */
    private void initWeiboAuth(Context context) {
        // 创建微博授权信息与授权处理
        mAuthInfo = new AuthInfo(context, APP_KEY, REDIRECT_URL, null);
        // The cast throws ClassCastException for a non-Activity context. ToolsFragment catches
        // that around its share click; KnowledgeFragment does not.
        mSsoHandler= new SsoHandler((Activity) context, mAuthInfo);
    }

    /**
     * 微博分享
     */
    public void sinaWeiBoShare(){

        // A missing or expired stored token falls through to authorization rather than failing the
        // share.
        Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(context);
        if (token != null && token.isSessionValid()) {
            // 已有有效的授权，直接分享
            goToShare(token);
        }else{
            // The result arrives later in AuthDialogListener, so sharing continues asynchronously
            // after this method returns.
            mSsoHandler.authorizeWeb(new AuthDialogListener());
        }
    }

    /**
     * 微博授权回调，授权成功后分享
     */
    class AuthDialogListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // An invalid token is neither saved nor used, so that attempt ends without sharing.
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);

            if (mAccessToken.isSessionValid()) {
                // 保存 Token 到 SharedPreferences
                AccessTokenKeeper.writeAccessToken(context, mAccessToken);
                goToShare(mAccessToken);
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }

    }

    private void goToShare(Oauth2AccessToken token){
        // A new StatusesAPI is made for each share, so it always carries the token that was just
        // checked or obtained.
        mStatusesAPI = new StatusesAPI(context, APP_KEY, token);
        // 上传分享文字和图片到微博
        String text = "下载 “盖米阀门世界” APP，更多了解盖米产品和服务，还有好用的专业工具箱。\n"+
                "https://download.example/app.html";
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app);
        mStatusesAPI.upload(text, bmp, null, null, mListener);
    }

    //发送微博后的回调方法
    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {

        }
    };
}
