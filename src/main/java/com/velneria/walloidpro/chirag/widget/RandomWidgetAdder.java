/*
 * An activity that adds a home-screen shortcut launching RandomWidget, then closes. It always
 * sends the legacy launcher install-shortcut broadcast carrying the target intent, name and icon.
 * On API 26 or higher it also asks ShortcutManager to pin a shortcut to the same intent. A success
 * toast is shown on every path before finish, and onResume and onPause report app activation and
 * deactivation to Facebook App Events.
 */
package com.velneria.walloidpro.chirag.widget;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;

public class RandomWidgetAdder extends Activity {

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        FacebookSdk.sdkInitialize(getApplicationContext());

        Intent widgetIntent = new Intent(getApplicationContext(), RandomWidget.class);

        // Together the flag calls leave NEW_TASK, CLEAR_TOP and NO_ANIMATION set, so RandomWidget
        // opens in its own task, above cleared activities, with no transition.
        widgetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        widgetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        widgetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        widgetIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        Intent shortcutIntent = new Intent();
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, widgetIntent);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Random Wallpaper Loader");
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.mipmap.ic_random_1));
        shortcutIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        // Each setAction replaces the previous action, so the broadcast goes out with
        // INSTALL_SHORTCUT.
        shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

        getApplicationContext().sendBroadcast(shortcutIntent);

        // On API 26 and higher the legacy broadcast above has still been sent before this pin
        // request.
        if (Build.VERSION.SDK_INT >= 26) {

            // Pin the shortcut through the ShortcutManager
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

            // Set target of the shortcut
            widgetIntent.setAction(Intent.ACTION_MAIN);

            // A fixed id means repeated runs refer to the same shortcut id.
            ShortcutInfo pinShortcutInfo =
                    new ShortcutInfo.Builder(AppController.appContext, "my-shortcut")
                            .setShortLabel("Random Wallpaper Loader")
                            .setIcon(Icon.createWithResource(AppController.appContext, R.mipmap.ic_random_1))
                            .setIntent(widgetIntent)
                            .build();

            Intent pinnedShortcutCallbackIntent =
                    shortcutManager.createShortcutResultIntent(pinShortcutInfo);

            // The system sends this broadcast only if the user confirms the pin; request code 0
            // with no flags returns any matching existing PendingIntent.
            PendingIntent successCallback = PendingIntent.getBroadcast(/* context */ this,
                    /* requestCode */ 0, pinnedShortcutCallbackIntent, /* flags */ 0);

            shortcutManager.requestPinShortcut(pinShortcutInfo,
                    successCallback.getIntentSender());
        }

        Toast.makeText(this, this.getResources().getString(R.string.widget_success_added), Toast.LENGTH_SHORT).show();
        finish();
    }


    @Override
    public void onPause() {
        super.onPause();

        // Logs 'app deactivate' App Event.
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs 'install' and 'app activate' App Events.
        AppEventsLogger.activateApp(this);
    }
}
