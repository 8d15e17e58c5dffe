package app.prefs;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Keeps the wallpaper set through WallpaperManager, in place of Robolectric 4.18.1's own shadow,
 * which names an API 36 class and fails to load on SDK 35. robolectric.properties registers it.
 */
@Implements(WallpaperManager.class)
public class SystemWallpaper {
    public static volatile Bitmap wallpaper;

    @Implementation
    protected int setStream(InputStream stream, Rect visibleCropHint, boolean allowBackup, int which) {
        wallpaper = BitmapFactory.decodeStream(stream);
        return 1;
    }
}
