/*
 * Runs SplashActivity against a local HTTP server that plays the config endpoint. Tests cover each
 * outcome: dashboard, discontinued dialog leading to the store, missing key logged, failed request
 * with retry, stored dark mode, and reload after the permission is granted. start fixes the
 * response body and points MoPubAdManager.apiUrl at the server. runUntil pumps the main looper,
 * and requests counts how often the config was fetched.
 */
package com.ixvotra.videoDownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import app.ads.mopub.MoPubAdManager;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixvotra.videoDownloader.free.videodownloader.statussaver.activity.NewDashboardActivity;
import com.ixvotra.videoDownloader.free.videodownloader.statussaver.activity.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The shipped config, read relative to the working directory. The tests change single quoted
     * words in it to produce the other cases.
     */
    private static final String SHIPPED = "stubs/config/com.ixvotra.videoDownloader.php";
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;

    /** Serves the config on this machine, as the remote config server does, and starts the splash. */
    private SplashActivity start(String config) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for apiUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context path is the package name plus ".php", so a request is answered only if the
        // app asks for that name under apiUrl.
        server.createContext("/" + RuntimeEnvironment.getApplication().getPackageName() + ".php", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, config.getBytes().length);
            exchange.getResponseBody().write(config.getBytes());
            exchange.close();
        });
        server.start();
        // Set before the activity is built, so even its first request reaches this server.
        MoPubAdManager.apiUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 seconds. The real sleep lets the request thread
        // answer, while idleFor runs main-looper work due within each step.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    @Before
    public void grantStorage() {
        // Granted before every test; the permission test denies it again to force a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    @Test
    public void shippedConfigOpensDashboard() throws Exception {
        SplashActivity splash = start(Files.readString(Paths.get(SHIPPED)));
        runUntil(splash::isFinishing);
        assertEquals(NewDashboardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void suspendedAppShowsDiscontinuedDialogThenOpensStore() throws Exception {
        SplashActivity splash = start(Files.readString(Paths.get(SHIPPED)).replace("\"live\"", "\"suspend\""));
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("App Was Discontinue", dialog.getTitleText());
        // After confirm, the same dialog object is expected to turn into a progress dialog rather
        // than a new one opening.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals("Install From Playstore", dialog.getTitleText());
        assertEquals(SweetAlertDialog.PROGRESS_TYPE, dialog.getAlertType());

        // Advances the looper clock by 3 seconds with no real wait, so a delayed store launch can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=com.ixvotra.videoDownloader", store.getDataString());
    }

    @Test
    public void configMissingAKeyIsLoggedAndSplashStays() throws Exception {
        SplashActivity splash = start(Files.readString(Paths.get(SHIPPED)).replace("\"status\"", "\"state\""));
        runUntil(() -> !ShadowLog.getLogsForTag("errorparsing").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("No value for status", ShadowLog.getLogsForTag("errorparsing").get(0).msg);
        assertTrue(!splash.isFinishing() && shadowOf(splash).getNextStartedActivity() == null && ShadowDialog.getLatestDialog() == null);
    }

    @Test
    public void failedConfigRequestShowsErrorThatRetries() throws Exception {
        // A body that is not valid config, even though sent with status 200, must bring up the
        // error dialog.
        start("Server Error");
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Connection Failed", dialog.getTitleText());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // A second request shows the retry button fetched the config again.
        runUntil(() -> requests.get() == 2);
        assertEquals(2, requests.get());
    }

    @Test
    public void storedDarkModeIsAppliedAtStart() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("dark_mode", "dark").commit();
        // Only create runs and no server is started, so the night mode must come from onCreate
        // alone.
        Robolectric.buildActivity(SplashActivity.class).create();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void grantingStoragePermissionLoadsConfigAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity splash = start(Files.readString(Paths.get(SHIPPED)));
        runUntil(splash::isFinishing);
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestCode);
        // The result is delivered by hand, since no system dialog answers under the test runner.
        // It is expected to trigger a second config fetch.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        runUntil(() -> requests.get() == 2);
        assertEquals(2, requests.get());
    }
}
