package com.velbelia.zjsz.basemodule.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.velbelia.zjsz.basemodule.listener.OnImageListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL (http/https, file:// or a plain file path) on background threads and keeps
 * them in a memory cache. The listener gets the bitmap on the UI thread, unless the ImageView has
 * been given another URL in the meantime (recycled list rows) or the image could not be loaded.
 */
public class ImageLoader {

    private static ImageLoader mInstance;

    private final LruCache<String, Bitmap> mCache;

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The URL last asked for each view.
     */
    private final Map<ImageView, String> mViewUrls = new WeakHashMap<ImageView, String>();

    private ImageLoader(Context context) {
        // an eighth of the heap, counted in KB
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ImageLoader(context.getApplicationContext());
        }
        return mInstance;
    }

    public void addTask(int position, String url, final ImageView view, OnImageListener l) {
        if (url == null || url.length() == 0) {
            return;
        }
        final ImageTag tag = new ImageTag(position, url, l);
        synchronized (mViewUrls) {
            mViewUrls.put(view, url);
        }
        Bitmap bitmap = mCache.get(url);
        if (bitmap != null) {
            deliver(tag, view, bitmap);
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = mCache.get(tag.url);
                if (bitmap == null) {
                    bitmap = load(tag.url);
                    if (bitmap != null) {
                        mCache.put(tag.url, bitmap);
                    }
                }
                if (bitmap != null) {
                    deliver(tag, view, bitmap);
                }
            }
        });
    }

    private void deliver(final ImageTag tag, final ImageView view, final Bitmap bitmap) {
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                synchronized (mViewUrls) {
                    if (!tag.url.equals(mViewUrls.get(view))) {
                        return;
                    }
                }
                if (tag.listener != null) {
                    tag.listener.onImage(tag.position, tag.url, bitmap);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.run();
        } else {
            mHandler.post(callback);
        }
    }

    private Bitmap load(String url) {
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(20000);
                conn.setInstanceFollowRedirects(true);
                try {
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return null;
                    }
                    InputStream in = conn.getInputStream();
                    try {
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } finally {
                    conn.disconnect();
                }
            }
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            mCache.evictAll();
            return null;
        }
    }
}
