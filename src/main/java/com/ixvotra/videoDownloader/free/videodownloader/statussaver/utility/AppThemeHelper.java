/*
 * Sets AppTheme on the activity; this must run before setContentView to affect its views.
 */
package com.ixvotra.videoDownloader.free.videodownloader.statussaver.utility;

import android.app.Activity;

import com.ixvotra.videoDownloader.R;

public class AppThemeHelper {

    public static void apply(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }
}
