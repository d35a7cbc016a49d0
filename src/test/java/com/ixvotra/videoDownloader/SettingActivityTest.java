/*
 * Checks SettingActivity's dark-mode preference: its list summary, the night mode it sets, the
 * stored value, and the fallback summary for any other preference. JUnit makes a new test instance
 * per method, so each test gets a fresh activity from the field, built through the full create,
 * start and resume setup.
 */
package com.ixvotra.videoDownloader;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.ixvotra.videoDownloader.free.videodownloader.statussaver.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

    @Test
    public void choosingDarkModeAppliesItAndShowsItAsSummary() {
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                activity.getSupportFragmentManager().findFragmentById(R.id.settings);
        ListPreference darkMode = fragment.findPreference("dark_mode");
        assertEquals("Follow system", darkMode.getSummary());
        darkMode.setValue("dark");
        assertEquals("Dark", darkMode.getSummary());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("dark", PreferenceManager.getDefaultSharedPreferences(activity).getString("dark_mode", null));
    }

    @Test
    public void eachStoredValueSelectsItsNightMode() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The two arrays pair by index. "unknown" represents a value outside the known four and is
        // expected to fall back to dark mode.
        String[] values = {"light", "follow_system", "battery_saver", "dark", "unknown"};
        int[] modes = {AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM,
                AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY, AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_YES};
        for (int i = 0; i < values.length; i++) {
            // commit writes before returning, and the mode is read with no looper idle in between.
            preferences.edit().putString("dark_mode", values[i]).commit();
            // The stored value is passed as the assertion message, so a failure names its case.
            assertEquals(values[i], modes[i], AppCompatDelegate.getDefaultNightMode());
        }
    }

    @Test
    public void otherPreferencesGetUnknownSummary() {
        ListPreference other = new ListPreference(activity);
        other.setKey("language");
        assertEquals("Unknown Preference", activity.provideSummary(other));
        // A null preference must give the same fallback rather than throw.
        assertEquals("Unknown Preference", activity.provideSummary(null));
    }
}
