package com.velneria.walloidpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.velneria.walloidpro.havan.MainActivity;

import it.neokree.materialnavigationdrawer.elements.MaterialSection;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.FeedServer;

/**
 * The start: boots the app from its launcher activity with the feed stand-in running, lets the
 * looper run until MainActivity shows, prints the toolbar title and the drawer's sections and saves
 * a screenshot. -Dstart.cloudinary=true serves switch_to_cloudinary=true (the app applies a fetched
 * value from its next launch on, so the app is launched once before); -Dstart.offline=true takes
 * every network down.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        FeedServer server = FeedServer.start();
        try {
            // Wi-Fi up, or with start.offline every network down
            boolean up = !Boolean.getBoolean("start.offline");
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
                NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, up && type == ConnectivityManager.TYPE_WIFI
                        ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
                ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
                shadowOf(connectivity).setNetworkInfo(type, info);
            }
            shadowOf(connectivity).setActiveNetworkInfo(up ? connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null);
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (Boolean.getBoolean("start.cloudinary")) {
                server.remoteConfig().put("switch_to_cloudinary", "true");
                launch(launcher);
            }
            MainActivity main = launch(launcher);
            System.out.println("Toolbar: " + main.getToolbar().getTitle());
            for (MaterialSection section : main.getSectionList()) {
                System.out.println("Section: " + section.getTitle());
            }
            View screen = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // beside test-classes, in the build directory
            File png = new File(new File(ClassLoader.getSystemResource("robolectric.properties").toURI())
                    .getParentFile().getParentFile(), "start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.close();
        }
    }

    /** Starts the activity and each one it starts in turn until MainActivity shows; then lets its images load. */
    private static MainActivity launch(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        while (!(activity instanceof MainActivity)) {
            Intent next = null;
            for (long end = System.currentTimeMillis() + 60000; next == null; Thread.sleep(20)) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
                }
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
                // skip what the system handles, such as a permission request
                next = next == null || next.getComponent() == null ? null : next;
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        for (int i = 0; i < 100; i++) {
            // advances the clock too, for the image loader's delayed hand-over
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return (MainActivity) activity;
    }
}
