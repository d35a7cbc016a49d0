/*
 * Adds nothing to ActivityInitializer, so constructing it runs the same storage-permission check.
 */
package com.ixvotra.videoDownloader.free.videodownloader.statussaver.utility;

import android.app.Activity;

public class ActivityHelper extends ActivityInitializer {

    public ActivityHelper(Activity activity) {
        super(activity);
    }
}
