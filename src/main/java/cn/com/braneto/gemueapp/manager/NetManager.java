/*
 * Holds one Volley image loader for the app, whose bitmaps are kept in a memory cache limited by
 * bytes. init stores the context, and the first getInstance afterwards builds the queue and cache
 * from it, so init must come first.
 */
package cn.com.braneto.gemueapp.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * 网络图片加载：一个Volley请求队列和一个带内存缓存的ImageLoader，供各列表的NetworkImageView使用。
 * 启动时由MainActivity.onCreate调用init(getApplicationContext())。
 */
public class NetManager {
    private static Context sContext;
    private static NetManager sInstance;
    private ImageLoader mImageLoader;

    public static void init(Context context) {
        sContext = context;
    }

    /**
     * synchronized so that two threads calling at the same moment still build only one request
     * queue.
     */
    public static synchronized NetManager getInstance() {
        if (sInstance == null) {
            sInstance = new NetManager(sContext);
        }
        return sInstance;
    }

    private NetManager(Context context) {
        RequestQueue queue = Volley.newRequestQueue(context);
        // 缓存占可用内存的八分之一（按字节计）
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counts each bitmap by its bytes so the limit above is in bytes. Example: with
                // 256 MB of heap the cache holds 32 MB, about eight bitmaps of 1000 by 1000 pixels
                // at 4 bytes a pixel.
                return value.getRowBytes() * value.getHeight();
            }
        };
        // Volley looks a bitmap up here before requesting it and stores each decoded bitmap here,
        // under the key it passes in.
        mImageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
