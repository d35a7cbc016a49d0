/*
 * Drives the app as a scripted session. run keeps one ActivityController for the current screen
 * and loops. Each round waits for a start request, prints the screen through show, and then does
 * one of three things: moves to the requested activity, reports an intent it cannot launch, or
 * taps the next queued text through tap. The session ends in the first round that has neither a
 * start request nor taps left.
 */
package com.ixvotra.videoDownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * The app's host here (the README's start command; mvn test leaves it out): starts the manifest's
 * launcher activity under Robolectric, lets the main looper run, starts each activity that was
 * asked for, taps the texts given in -Dtap (comma separated) as a user would, and prints each
 * screen reached with its texts and any dialog's. -Dstorage: the external storage folder.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        // Splitting an empty property yields one empty string, which the next line drops;
        // -Dtap=A,B queues A and then B.
        Deque<String> taps = new ArrayDeque<>(Arrays.asList(System.getProperty("tap", "").split(",")));
        taps.remove("");
        // Set before the first launch, so the launcher screen already reads the chosen folder.
        if (System.getProperty("storage") != null) {
            ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("storage")));
        }
        ActivityController<?> screen = launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        while (true) {
            Intent next = null;
            // At most 160 rounds of 25 ms, about 4 seconds. The real sleep gives other threads
            // time to work, while idleFor moves the looper clock on by the same step. The loop
            // stops as soon as a start request appears.
            for (int i = 0; i < 160 && next == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
                next = shadowOf(screen.get()).getNextStartedActivity();
            }
            // A recreated activity's decor view has no parent yet. Until it is made visible,
            // isShown is false for every view, so show would print nothing.
            if (screen.get().getWindow().getDecorView().getParent() == null) screen.visible(); // recreated
            Activity activity = screen.get();
            System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
            View target = show(activity.getWindow().getDecorView(), taps.peek());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  dialog:");
                View inDialog = show(dialog.getWindow().getDecorView(), taps.peek());
                target = inDialog != null ? inDialog : target;
            }
            // Only an intent that names a component can be built with launch. The old screen is
            // paused and stopped, and also destroyed if it had finished, before the new one is set
            // up.
            if (next != null && next.getComponent() != null) {
                screen.pause().stop();
                if (activity.isFinishing()) screen.destroy();
                screen = launch(next);
            } else if (next != null) {
                System.out.println("  started: " + next.toUri(0));
            } else if (!taps.isEmpty()) {
                System.out.println("  tap: " + taps.poll());
                tap(target);
            } else {
                return;
            }
        }
    }

    private static ActivityController<?> launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Prints the texts shown under the view, and returns the one that reads the given text. */
    private static View show(View view, String text) {
        View found = null;
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
            found = ((TextView) view).getText().toString().equals(text) ? view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = show(((ViewGroup) view).getChildAt(i), text);
            // The first match in depth-first order wins: a view's own text comes before its
            // children's, and earlier children come before later ones.
            found = found != null ? found : child;
        }
        return found;
    }

    /** Clicks the view's nearest clickable ancestor, or the list item that holds it. */
    private static void tap(View view) {
        for (; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            // Inside a list, a row is clicked through performItemClick so the list's item listener
            // runs. This row check comes before isClickable at each level.
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            } else if (view.isClickable()) {
                view.performClick();
                return;
            }
        }
        System.out.println("  nothing to tap there");
    }
}
