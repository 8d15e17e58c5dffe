package app.pribevan.task;

import android.content.Intent;
import android.view.View;

import com.google.android.apps.muzei.api.RemoteMuzeiArtSource;
import com.velneria.walloidpro.chirag.pribevan.PribevanSettingsActivity;
import com.velneria.walloidpro.chirag.pribevan.WalloidArtSource;

import app.prefs.PrefManager;

/**
 * Saves the rotation unit, picker value and interval in milliseconds, then restarts the art
 * source.
 */
public class SettingsSaveListener implements View.OnClickListener {
    public final PribevanSettingsActivity activity;

    public SettingsSaveListener(PribevanSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        int rotateTime;
        if (PribevanSettingsActivity.getMinuteButton(activity).isChecked()) {
            // In minutes mode the picker value is used as is, e.g. 15 gives minutesToMillis(15).
            rotateTime = PribevanSettingsActivity.convertMinutesToMillis(activity, PribevanSettingsActivity.getNumberPicker(activity).getValue());

            //Save status of current Setting
            PrefManager.editor = PrefManager.pref.edit();
            PrefManager.editor.putBoolean("PRIBEVAN_MINUTES_STATUS ", true);
            PrefManager.editor.putBoolean("PRIBEVAN_HOURS_STATUS", false);
            PrefManager.editor.commit();

            //Save current setting
            int minutes = PribevanSettingsActivity.getNumberPicker(activity).getValue();
            PrefManager.editor = PrefManager.pref.edit();
            PrefManager.editor.putInt("PRIBEVAN_MINUTES", minutes);
            PrefManager.editor.commit();

            //Save Milliseconds current rotate time
            PrefManager.editor = PrefManager.pref.edit();
            PrefManager.editor.putLong("PRIBEVAN_ROTATE_TIME", rotateTime);
            PrefManager.editor.commit();

        } else if (PribevanSettingsActivity.getHourButton(activity).isChecked()) {
            // In hours mode the value is turned into minutes first, e.g. 2 hours gives
            // minutesToMillis(120).
            rotateTime = PribevanSettingsActivity.convertMinutesToMillis(activity, PribevanSettingsActivity.getNumberPicker(activity).getValue() * 60);

            //Save status of current Setting
            PrefManager.editor = PrefManager.pref.edit();
            PrefManager.editor.putBoolean("PRIBEVAN_HOURS_STATUS", true);
            PrefManager.editor.putBoolean("PRIBEVAN_MINUTES_STATUS ", false);
            PrefManager.editor.commit();

            //Save current setting
            int hours = PribevanSettingsActivity.getNumberPicker(activity).getValue();
            PrefManager.editor = PrefManager.pref.edit();
            PrefManager.editor.putInt("PRIBEVAN_HOURS", hours);
            PrefManager.editor.commit();

            //Save Milliseconds current rotate time
            PrefManager.editor = PrefManager.pref.edit();
            PrefManager.editor.putLong("PRIBEVAN_ROTATE_TIME", rotateTime);
            PrefManager.editor.commit();
        }


        // Every commit above finishes before the service restarts, so it reads the new values. If
        // neither button is checked, nothing is saved but the service is still restarted. The
        // update action makes the source load now and schedule its next update at the new interval.
        Intent mIntent = new Intent(activity, WalloidArtSource.class);
        mIntent.setAction(RemoteMuzeiArtSource.ACTION_UPDATE);
        mIntent.putExtra("service", "restarted");
        activity.startService(mIntent);
        activity.finish();
    }
}
