// Stand-in for outside code that can't be had here: does nothing.
package hm.mod.update;

import android.app.Activity;

public class up {

    public static void process(Activity activity) {
    }
}
