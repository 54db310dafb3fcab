/*
 * Shares a fixed text that carries a download link through the system's ACTION_SEND intent, aimed
 * directly at a Weixin activity. getInstance keeps one instance but swaps in the caller's context
 * on every call, and shareWebPage starts the activity from that context.
 */
package cn.com.braneto.gemueapp.tools;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 功能：微信分享管理，用系统的分享Intent交给微信（没有微信SDK）
 */
public class WeixinShareManager {

    private static WeixinShareManager instance;
    private Context context;
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    /**
     * 构造方法私有化
     * @param context
     */
    private WeixinShareManager(Context context){
        this.context = context;
    }

    /**
     * 单例模式，确保同一时间只有一个该实例
     * @param context
     * @return
     */
    public static WeixinShareManager getInstance(Context context){
        if(instance == null){
            instance = new WeixinShareManager(context);
        }
        // 用当前页面分享：先前的Activity可能已经销毁
        instance.context = context;
        return instance;
    }

    /**
     * 分享网页
     * @param friendsCircle true 分享到朋友圈，false 分享给好友
     */
    public void shareWebPage(boolean friendsCircle){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "下载本APP，了解更多产品和服务，还有好用的专业工具箱。\n"
                + "https://download.example/app.html");
        // The flag picks the target activity: the timeline one when friendsCircle is true, the
        // chat one otherwise. Because the component is explicit, no app chooser appears.
        intent.setComponent(new ComponentName(WEIXIN_PACKAGE, friendsCircle
                ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI"));
        // NEW_TASK lets the stored context start the activity even when that context isn't an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
        }
    }
}
