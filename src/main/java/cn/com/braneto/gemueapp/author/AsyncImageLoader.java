/*
 * Stores the context it is constructed with and offers no other members.
 */
package cn.com.braneto.gemueapp.author;

import android.content.Context;

/**
 * 图片异步加载器。各页面只创建它，图片实际由NetManager的ImageLoader加载。
 */
public class AsyncImageLoader {
    private Context mContext;

    public AsyncImageLoader(Context context) {
        mContext = context;
    }
}
