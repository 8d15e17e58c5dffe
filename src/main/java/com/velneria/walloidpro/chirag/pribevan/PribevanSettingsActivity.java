/*
 * Lets the user choose how often the Pribevan wallpaper changes, as a count from 1 to 100 in
 * minutes or hours. onCreate applies one of four themes, styles the layout, loads the stored
 * interval into the picker and the two radio buttons, and hands the save button to
 * SettingsSaveListener. onClick keeps the minute and hour buttons mutually exclusive, and the
 * static accessors expose the views and the minutes-to-milliseconds conversion to code that holds
 * only an activity reference.
 */
package com.velneria.walloidpro.chirag.pribevan;

import app.util.AppUtils;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.walloidpro.R;

import app.pribevan.task.SettingsSaveListener;
import app.prefs.PrefManager;

import java.lang.reflect.Field;

public class PribevanSettingsActivity extends AppCompatActivity implements View.OnClickListener{

    public RelativeLayout settingsLayout;
    public TextView titleView;
    public Button saveButton;
    public NumberPicker numberPicker;
    public RadioButton minuteButton, hourButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (AppUtils.isLightTheme()) {
            // setTheme must run before super.onCreate and setContentView so the inflated views
            // pick up the style; if none of the four checks matches, the manifest theme stays.
            setTheme(R.style.MyPreferenceTheme);
        } else if (AppUtils.isMinimalLightTheme()) {
            setTheme(R.style.MyPreferenceMinimalLightTheme);
        } else if (AppUtils.isMinimalDarkTheme()) {
            setTheme(R.style.MyPreferenceMinimalDarkTheme);
        } else if (AppUtils.isDarkTheme()) {
            setTheme(R.style.MyPreferenceDarkTheme);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_pribevan);

        // Initialize Variables
        settingsLayout = (RelativeLayout) findViewById(R.id.Relative_Pribevan_Settings);
        titleView = (TextView) findViewById(R.id.tvPribevanTitle);

        // Make changes
        if (AppUtils.isLightTheme()) {
            // Title and background follow the same four theme checks as above: light variants get
            // a purple title, dark variants white text on the dark background.
            titleView.setTextColor(ContextCompat.getColor(this,R.color.colorPrimaryDeepPurple));
            settingsLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.switch_compat_track_color_default));
        } else if (AppUtils.isMinimalLightTheme()) {
            titleView.setTextColor(ContextCompat.getColor(this,R.color.colorPrimaryDeepPurple));
            settingsLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.switch_compat_track_color_default));
        } else if (AppUtils.isMinimalDarkTheme()) {
            titleView.setTextColor(ContextCompat.getColor(this,R.color.white));
            settingsLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.dark_theme_background));
        } else if (AppUtils.isDarkTheme()) {
            titleView.setTextColor(ContextCompat.getColor(this,R.color.white));
            settingsLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.dark_theme_background));
        }

        // Save button
        saveButton = (Button) findViewById(R.id.button_pribevan_save);
        numberPicker = (NumberPicker) findViewById(R.id.number_picker);

        // The range is 1 to 100 whichever unit is chosen, so the longest interval is 100 hours.
        numberPicker.setMaxValue(100);
        numberPicker.setMinValue(1);

        // Replace the picker's selection divider drawable through reflection
        // mSelectionDivider is a private field of the platform NumberPicker. If it is missing or
        // cannot be set, the exceptions are swallowed and the default divider stays. The loop
        // stops at the first field with that name.
        Field[] field = NumberPicker.class.getDeclaredFields();
        for(Field mSelectionDivider: field){
            if(mSelectionDivider.getName().equals("mSelectionDivider")){
                mSelectionDivider.setAccessible(true);
                try {
                    mSelectionDivider.set(numberPicker, getResources().getDrawable(R.drawable.numberpicker));
                } catch (IllegalArgumentException e) {
                } catch (Resources.NotFoundException e) {
                } catch (IllegalAccessException e) {
                }
                break;
            }
        }


        minuteButton = (RadioButton) findViewById(R.id.minute);
        hourButton = (RadioButton) findViewById(R.id.hour);

        minuteButton.setOnClickListener(this);
        hourButton.setOnClickListener(this);

        // Minutes mode is the default when the preference has never been stored.
        if (Boolean.valueOf(PrefManager.pref.getBoolean("PRIBEVAN_MINUTES_STATUS ", true))) {
            hourButton.setChecked(false);
            minuteButton.setChecked(true);
            // The (int) cast applies to the raw interval before the divisions, and integer
            // division truncates: 1,800,000 ms gives 30 minutes.
            numberPicker.setValue((int) AppUtils.getPribevanInterval() / 60 / 1000);
        } else {
            hourButton.setChecked(true);
            minuteButton.setChecked(false);
            // Same value counted in hours: 7,200,000 ms gives 2, while 5,400,000 ms (90 minutes)
            // truncates to 1.
            numberPicker.setValue((int) AppUtils.getPribevanInterval() / 60 / 1000 / 60);
        }

        // Registered last, after the picker and both buttons already hold the stored values.
        saveButton.setOnClickListener(new SettingsSaveListener(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.minute:
                // Clicking a RadioButton always leaves it checked, so this guard holds after a
                // click and clears the other button, keeping one unit selected.
                if (minuteButton.isChecked()){
                    hourButton.setChecked(false);
                    minuteButton.setChecked(true);
                }
                break;

            case R.id.hour:
                if (hourButton.isChecked()) {
                    minuteButton.setChecked(false);
                    hourButton.setChecked(true);
                }
                break;
        }
    }

    public static RadioButton getMinuteButton(PribevanSettingsActivity activity) {
        return activity.minuteButton;
    }

    public static NumberPicker getNumberPicker(PribevanSettingsActivity activity) {
        return activity.numberPicker;
    }

    public static RadioButton getHourButton(PribevanSettingsActivity activity) {
        return activity.hourButton;
    }

    /**
     * Static bridge over minutesToMillis for code that holds only the activity.
     */
    public static int convertMinutesToMillis(PribevanSettingsActivity activity, int minutes) {
        return activity.minutesToMillis(minutes);
    }

    public final int minutesToMillis(int minutes) {
        // Int arithmetic: 5 minutes gives 300,000; inputs above 35,791 overflow int.
        return minutes * 60 * 1000;
    }


}
