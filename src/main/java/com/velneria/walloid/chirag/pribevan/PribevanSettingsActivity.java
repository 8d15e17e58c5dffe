/*
 * Screen that reads the stored rotation interval and shows it on a 1 to 100 picker, in minutes or
 * hours depending on a saved flag. It writes the choice back when Save is pressed. The theme and
 * colours are chosen from the AppSettings theme helpers before and after inflation. Saving stores
 * the unit flags and the picked number in shared preferences and converts the number to
 * milliseconds for RotationTimer. It then starts WalloidArtSource with a restart extra and closes
 * the screen.
 */
package com.velneria.walloid.chirag.pribevan;

import android.content.Intent;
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

import com.velneria.walloid.chirag.util.AppSettings;
import com.velneria.walloidpro.R;

import java.lang.reflect.Field;

/**
 * Lets the user pick the Pribevan rotation interval as 1 to 100 minutes or hours, then restarts the
 * art source.
 */
public class PribevanSettingsActivity extends AppCompatActivity implements View.OnClickListener {

     Button saveButton; 
    private NumberPicker numberPicker;   
    private TextView titleView;
    private RelativeLayout settingsLayout;
    private RadioButton hourRadio, minuteRadio;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	// The theme must be set before super.onCreate and setContentView for the inflated views to
    	// use it; with no matching theme the activity keeps its declared one.
    	if(AppSettings.SettingsHelper.isDeepPurpleTheme())
    	{
    		setTheme(R.style.MyPreferenceTheme);
    	}
    	else if(AppSettings.SettingsHelper.isMinimalLightTheme())
    	{
    		setTheme(R.style.MyPreferenceMinimalLightTheme);
    	}
    	else if(AppSettings.SettingsHelper.isMinimalDarkTheme())
    	{
    		setTheme(R.style.MyPreferenceMinimalDarkTheme);
    	}
    	else if(AppSettings.SettingsHelper.isDarkTheme())
    	{
    		setTheme(R.style.MyPreferenceDarkTheme);
    	}
    	
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_pribevan);
        
        settingsLayout = (RelativeLayout)findViewById(R.id.Relative_Pribevan_Settings);
        
        titleView = (TextView) findViewById(R.id.tvPribevanTitle);
        
        // Deep purple and minimal light share one colour pair, and minimal dark and dark share the
        // other.
        if(AppSettings.SettingsHelper.isDeepPurpleTheme())
    	{
        	titleView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDeepPurple));
        	settingsLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.switch_compat_track_color_default));
    	}
    	else if(AppSettings.SettingsHelper.isMinimalLightTheme())
    	{
    		titleView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDeepPurple));
        	settingsLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.switch_compat_track_color_default));
    	}
    	else if(AppSettings.SettingsHelper.isMinimalDarkTheme())
    	{
    		titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
        	settingsLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_theme_background));
    	}
    	else if(AppSettings.SettingsHelper.isDarkTheme())
    	{
    		titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
        	settingsLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_theme_background));
    	}
               
        saveButton = (Button) findViewById(R.id.button_pribevan_save);

        numberPicker = (NumberPicker) findViewById(R.id.number_picker);
        numberPicker.setMaxValue(100);
        numberPicker.setMinValue(1);
        // The result is ignored; if the divider cannot be replaced the picker keeps its default
        // one.
        changeDividerColor(numberPicker);

        minuteRadio = (RadioButton) findViewById(R.id.minute);
        hourRadio = (RadioButton) findViewById(R.id.hour);
        minuteRadio.setOnClickListener(this);
        hourRadio.setOnClickListener(this);
        
        // The key ends in a space, and the save code writes the exact same string, so both must
        // change together or the unit flag is lost. A missing flag means minutes.
        Boolean isPribevanMinutes = AppSettings.preferences.getBoolean("PRIBEVAN_MINUTES_STATUS ", true);

		if (isPribevanMinutes) {
			hourRadio.setChecked(false);
			minuteRadio.setChecked(true);
			int rotationIntervalMinutes = toMinutes(AppSettings.RotationTimer.getInterval());
			numberPicker.setValue(rotationIntervalMinutes);

		} else {

			hourRadio.setChecked(true);
			minuteRadio.setChecked(false);
			// The stored interval is in milliseconds: 7,200,000 ms gives 120 minutes and so 2
			// hours, while 90 minutes shows as 1 hour because integer division truncates.
			int rotationIntervalHours = toMinutes(AppSettings.RotationTimer
					.getInterval()) / 60;
			numberPicker.setValue(rotationIntervalHours);
		}
    
        
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	
            	if(minuteRadio.isChecked())
            	{
    				// Minutes to milliseconds: a pick of 15 gives 900,000.
    				int set_interval = numberPicker.getValue() * 60 * 1000;
    				Boolean isPribevanMinutes = true;

    				// The flags and the picked number are saved in two separate commits, each
    				// written synchronously before the next edit starts.
    				AppSettings.editor = AppSettings.preferences.edit();
    				AppSettings.editor.putBoolean("PRIBEVAN_MINUTES_STATUS ",isPribevanMinutes);
    				// The hours flag is always stored as the inverse of the minutes flag.
    				AppSettings.editor.putBoolean("PRIBEVAN_HOURS_STATUS", (isPribevanMinutes) ? false : true);
    				AppSettings.editor.commit();

    				int value = numberPicker.getValue();

    				AppSettings.editor = AppSettings.preferences.edit();
    				// The number is kept per unit, but the picker is filled from RotationTimer's
    				// interval, not from this key.
    				AppSettings.editor.putInt("PRIBEVAN_MINUTES", value);
    				AppSettings.editor.commit();

    				AppSettings.RotationTimer.setInterval(set_interval);
            	}
            	else if(hourRadio.isChecked())
            	{
    				// Hours to milliseconds: the maximum of 100 gives 360,000,000, which still
    				// fits in an int.
    				int set_interval = numberPicker.getValue() * 60 * 60 * 1000;
    				Boolean isPribevanHours = true;

    				AppSettings.editor = AppSettings.preferences.edit();
    				AppSettings.editor.putBoolean("PRIBEVAN_HOURS_STATUS", isPribevanHours);
    				AppSettings.editor.putBoolean("PRIBEVAN_MINUTES_STATUS ",(isPribevanHours) ? false : true);
    				AppSettings.editor.commit();

    				int value = numberPicker.getValue();

    				AppSettings.editor = AppSettings.preferences.edit();
    				AppSettings.editor.putInt("PRIBEVAN_HOURS", value);
    				AppSettings.editor.commit();

    				AppSettings.RotationTimer.setInterval(set_interval);
            	}
            	
            	 // Runs after either branch, and also when neither radio is checked; in that case
            	 // nothing is saved but the source is still restarted.
            	 Intent intent = new Intent(PribevanSettingsActivity.this, WalloidArtSource.class);
                 intent.putExtra("service", "restarted");
                 startService(intent);
                 finish();
            }
        });       
    }
    
	
	@Override
	public void onClick(View v) {
           
        // The two radio buttons are kept mutually exclusive by hand here: a click that leaves one
        // checked clears the other.
        switch (v.getId()) {
        	case R.id.minute:
        		if(minuteRadio.isChecked())
        		{
        			hourRadio.setChecked(false);
        			minuteRadio.setChecked(true);
        		}        		
        		break;
        	case R.id.hour:
        		if(hourRadio.isChecked())
        		{
        			minuteRadio.setChecked(false);
        			hourRadio.setChecked(true);
        		}        		
        		break;
        }
	}
    
    
    private static int toMinutes(final long interval) {
		// The cast binds before the divisions, so the long is narrowed to int first; 900,000 ms
		// gives 15. Intervals set by this screen, at most 360,000,000 ms, fit in an int.
		return (int) interval / 60 / 1000;
	}
    
    
    // Replaces the picker's selection divider drawable through reflection
    private boolean changeDividerColor(NumberPicker np) {

		// Scans the fields NumberPicker declares for mSelectionDivider and sets it to the
		// numberpicker drawable. Returns false only when setting it throws; a missing field also
		// returns true.
		Field[] pickerFields = NumberPicker.class
				.getDeclaredFields();
		for (Field pf : pickerFields) {
			if (pf.getName().equals("mSelectionDivider")) {
				pf.setAccessible(true);
				try {
					pf.set(np, getResources().getDrawable(R.drawable.numberpicker));
				} catch (IllegalArgumentException e) {
					return false;
				} catch (IllegalAccessException e) {
					return false;
				} catch (Resources.NotFoundException e) {
					return false;
				}
				// Stops at the first field with that name.
				break;
			}
		}
		return true;

	}

}
