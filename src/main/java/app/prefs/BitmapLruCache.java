/*
 * An LRU cache of bitmaps keyed by URL, serving as Volley's ImageLoader cache. Capacity and entry
 * sizes are both counted in kilobytes. For example, a 256 MB heap gives 262144 KB / 8 = 32768 KB.
 */
package app.prefs;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    // cache size is an eighth of the maximum heap, counted in kilobytes
    public BitmapLruCache(){
        super((int) (Runtime.getRuntime().maxMemory()/1024)/8);
    }

    @Override
    public int sizeOf(String key, Bitmap value) {
        // A 1080-pixel-wide ARGB_8888 bitmap has 4320 row bytes, so at 1920 rows it counts 8100
        // KB. Integer division counts a bitmap under 1 KB as 0.
        int mCacheSize = value.getRowBytes() * value.getHeight() / 1024;
        return mCacheSize;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
