/*
 * Shows the general preferences screen, keeping its day and night theme switches mutually
 * exclusive, with a third switch for page volume. onCreate loads the preferences from XML and sets
 * each switch from what Globals reports. It then installs click listeners that flip the opposite
 * theme switch and write the choice back through Globals. Both theme listeners store the night
 * switch's state, so turning day on means night mode off.
 */
package com.selvotor.wallpapers.snowyowlWallpapers.activities;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;

import com.selvotor.wallpapers.snowyowlWallpapers.R;
import com.selvotor.wallpapers.snowyowlWallpapers.others.Globals;

public class SettingsActivity extends PreferenceActivity {
    SwitchPreference switchPreferenceNight, switchPreferenceDay, switchPreferencePgVol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The findPreference lookups below need these keys in pref_general; a missing key yields
        // null and the setChecked calls fail.
        addPreferencesFromResource(R.xml.pref_general);
        switchPreferenceNight = (SwitchPreference) findPreference("switch_night_theme");
        switchPreferenceDay = (SwitchPreference) findPreference("switch_day_theme");
        switchPreferencePgVol = (SwitchPreference) findPreference("switch_page_volume");
        if (Globals.isNightOn(SettingsActivity.this)) {
            switchPreferenceNight.setChecked(true);
            switchPreferenceDay.setChecked(false);
        } else {
            switchPreferenceNight.setChecked(false);
            switchPreferenceDay.setChecked(true);
        }
        switchPreferencePgVol.setChecked(Globals.isSoundOn(SettingsActivity.this));

        switchPreferenceDay.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The click listener runs after the switch has toggled itself, so isChecked
                // already holds the new value and the night switch is set to its opposite.
                if (switchPreferenceDay.isChecked()) {
                    switchPreferenceNight.setChecked(false);
                } else {
                    switchPreferenceNight.setChecked(true);
                }
                Globals.setNightMode(SettingsActivity.this, switchPreferenceNight.isChecked());
                // Returning false leaves the click unconsumed so the preference's default click
                // handling still runs.
                return false;
            }
        });

        switchPreferenceNight.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Mirror of the day listener: the day switch always ends opposite to the night
                // switch.
                if (switchPreferenceNight.isChecked()) {
                    switchPreferenceDay.setChecked(false);
                } else {
                    switchPreferenceDay.setChecked(true);
                }
                Globals.setNightMode(SettingsActivity.this, switchPreferenceNight.isChecked());
                return false;
            }
        });
        switchPreferencePgVol.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Stores the volume switch's already-toggled state.
                Globals.setSoundOn(SettingsActivity.this, switchPreferencePgVol.isChecked());
                return false;
            }
        });
    }
}
