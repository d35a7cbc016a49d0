/*
 * Hosts the settings screen and applies the dark-mode choice as soon as it changes. onCreate swaps
 * a SettingsFragment into the R.id.settings container; the fragment inflates root_preferences and
 * makes the activity the summary provider for the dark-mode list. From onCreate to onDestroy the
 * activity listens to the default shared preferences. When the dark-mode key changes, the stored
 * value is matched by position in dark_mode_values and mapped to an AppCompatDelegate night mode,
 * the same mapping SplashActivity applies at launch.
 */
package com.ixvotra.videoDownloader.free.videodownloader.statussaver.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.ixvotra.videoDownloader.R;

public class SettingActivity extends AppCompatActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener, Preference.SummaryProvider<ListPreference> {

    /**
     * The dark-mode list shows the readable entry of its chosen value as its summary; any other
     * preference given this provider shows "Unknown Preference".
     */
    @Override
    public CharSequence provideSummary(ListPreference preference) {
        if (preference != null &&
                preference.getKey().equals(getString(R.string.dark_mode))) {
            return preference.getEntry();
        } else return "Unknown Preference";
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {


        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
            // Requires root_preferences to hold a ListPreference keyed by the dark_mode string,
            // and the cast below requires the fragment to be hosted by SettingActivity.
            ListPreference darkMode = findPreference(getString(R.string.dark_mode));
            darkMode.setSummaryProvider((SettingActivity) requireActivity());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.settings, new SettingsFragment());
        transaction.commit();
        // Paired with the unregister in onDestroy, so the listener is active only while this
        // activity exists.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        String strDarkModeKey = getString(R.string.dark_mode);
        // The key can be null, for example when the preferences are cleared on newer Android
        // versions, so it is checked before comparing.
        if (key != null && key.equalsIgnoreCase(strDarkModeKey)) {
            if (sharedPreferences != null) {
                String[] darkModeValues = getResources().getStringArray(R.array.dark_mode_values);
                // An unset value falls back to darkModeValues[0], which means follow the system.
                // Matching ignores case; a value equal to darkModeValues[2] selects
                // MODE_NIGHT_YES, and a value matching none of the four leaves the night mode
                // unchanged.
                String strDarkModeValue = sharedPreferences.getString(strDarkModeKey, darkModeValues[0]);
                if (strDarkModeValue != null) {
                    if (strDarkModeValue.equalsIgnoreCase(darkModeValues[0])) {
                        // setDefaultNightMode applies to every AppCompat activity and recreates
                        // started ones, so this screen redraws in the new mode right away.
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    } else if (strDarkModeValue.equalsIgnoreCase(darkModeValues[1])) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    } else if (strDarkModeValue.equalsIgnoreCase(darkModeValues[2])) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    } else if (strDarkModeValue.equalsIgnoreCase(darkModeValues[3])) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
                    }

                }
            }
        }
    }
}
