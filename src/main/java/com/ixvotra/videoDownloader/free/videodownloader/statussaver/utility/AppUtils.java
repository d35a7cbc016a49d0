/*
 * Startup hook whose only step is applying the theme through AppThemeHelper.
 */
package com.ixvotra.videoDownloader.free.videodownloader.statussaver.utility;

import android.app.Activity;

public class AppUtils {

    public static void init(Activity activity) {
        AppThemeHelper.apply(activity);
    }
}
