/*
 * Lazily creates one process-wide Volley request queue and an image loader backed by an in-memory
 * bitmap cache. The first getInstance call builds them from the application context and installs a
 * default CookieManager if none exists, so all requests share cookies. Later calls ignore their
 * context argument.
 */
package com.draronia.ablib.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * 全局唯一的请求队列和图片加载器
 */
public class VolleyCreator {

    private static VolleyCreator sInstance;

    private final RequestQueue mRequestQueue;
    private final ImageLoader mImageLoader;

    private VolleyCreator(Context context) {
        // 图片验证码靠cookie和本客户端绑定
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
        mRequestQueue = Volley.newRequestQueue(context);
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            // The limit of 4 * 1024 * 1024 = 4194304 counts bytes, because sizeOf returns each
            // bitmap's byte size; for example, a 100x100 ARGB_8888 bitmap has 400 row bytes x 100
            // rows = 40000.
            private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getRowBytes() * value.getHeight();
                }
            };

            @Override
            public Bitmap getBitmap(String url) {
                return mCache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                mCache.put(url, bitmap);
            }
        });
    }

    public static synchronized VolleyCreator getInstance(Context context) {
        if (sInstance == null) {
            // The application context keeps the static instance from holding on to an activity.
            sInstance = new VolleyCreator(context.getApplicationContext());
        }
        return sInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }

    /**
     * Cancels every queued or running request whose tag equals the given one.
     */
    public void cancel(Object tag) {
        mRequestQueue.cancelAll(tag);
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
