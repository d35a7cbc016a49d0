/*
 * Checks the dashboard buttons and the status screen. Each tab must list only its own folder's
 * visible files, a missing folder must show the empty view, and the toolbar arrow must close the
 * screen. The tab labels must also change colour with the selection. putStatus creates files under
 * Robolectric's external storage folder before the screen is built, and page reaches a tab's list
 * through the pager adapter.
 */
package com.ixvotra.videoDownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvotra.videoDownloader.free.videodownloader.statussaver.activity.NewDashboardActivity;
import com.ixvotra.videoDownloader.free.videodownloader.statussaver.activity.SettingActivity;
import com.ixvotra.videoDownloader.free.videodownloader.statussaver.activity.WhatsappCleanerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StatusScreensTest {

    private static void putStatus(String app, String name) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), app + "/Media/.Statuses");
        // mkdirs returns false when the folder already exists; the result is ignored, so repeated
        // calls add files to the same folder.
        folder.mkdirs();
        new File(folder, name).createNewFile();
    }

    private static ListView page(WhatsappCleanerActivity activity, int index) {
        // Idling runs pending fragment transactions so the page has its view; requireView throws
        // otherwise.
        shadowOf(Looper.getMainLooper()).idle();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        // This relies on getItem returning a fragment that is already added; a newly made one
        // would have no view.
        return pages.getItem(index).requireView().findViewById(R.id.statusList);
    }

    @Test
    public void dashboardOpensStatusesAndSettings() {
        NewDashboardActivity dashboard = Robolectric.buildActivity(NewDashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.btnStatuses).performClick();
        // getNextStartedActivity takes intents from a queue in order, so each assertion sees the
        // intent its own click started.
        assertEquals(WhatsappCleanerActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.findViewById(R.id.btnSettings).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTabListsItsOwnFolderWithoutHiddenFilesAndTheArrowCloses() throws Exception {
        putStatus("WhatsApp", "a.jpg");
        // A dot-named file counts as hidden, so only a.jpg should be listed.
        putStatus("WhatsApp", ".nomedia");
        WhatsappCleanerActivity activity = Robolectric.buildActivity(WhatsappCleanerActivity.class).setup().get();
        assertEquals(1, page(activity, 0).getCount());
        assertEquals("a.jpg", page(activity, 0).getItemAtPosition(0));
        // No WhatsApp Business folder: the empty text shows.
        assertEquals(0, page(activity, 1).getCount());
        assertEquals(View.VISIBLE, page(activity, 1).getEmptyView().getVisibility());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation arrow is found as an ImageButton child; every such child found is
            // clicked.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick(); // the arrow
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectedTabLabelTakesSelectedColour() {
        WhatsappCleanerActivity activity = Robolectric.buildActivity(WhatsappCleanerActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabWaStatus);
        int selected = ContextCompat.getColor(activity, R.color.tabSelectedIconColor);
        int unselected = ContextCompat.getColor(activity, R.color.tabUnselectedIconColor);
        TextView first = (TextView) tabs.getTabAt(0).getCustomView();
        TextView second = (TextView) tabs.getTabAt(1).getCustomView();
        assertEquals("Whatsapp Business", second.getText());
        // Tab 0 starts selected, so the colours begin the other way round from how they are after
        // select().
        assertEquals(selected, first.getCurrentTextColor());
        assertEquals(unselected, second.getCurrentTextColor());
        tabs.getTabAt(1).select();
        assertEquals(unselected, first.getCurrentTextColor());
        assertEquals(selected, second.getCurrentTextColor());
    }
}
