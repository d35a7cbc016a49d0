/*
 * Runs the launch sequence, then decides where the app goes next. onCreate applies the saved night
 * mode and starts a chain of timed animations (border logo, new logo, header, subtitle), each step
 * posting the next through a Handler. After the subtitle starts, a JSON config is fetched with
 * Volley and its fields are copied into MoPubAdManager's static fields. A "suspend" status shows a
 * dialog that opens the Play Store; any other status loads an interstitial whose finish callback
 * opens NewDashboardActivity and closes this screen. A failed request shows a Retry dialog that
 * calls loadConfig again.
 */
package com.ixvotra.videoDownloader.free.videodownloader.statussaver.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import app.ads.mopub.MoPubAdManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.unitmdf.UnityPlayerNative;
import com.ixvotra.videoDownloader.R;
import com.ixvotra.videoDownloader.free.videodownloader.statussaver.utility.ActivityInitializer;
import com.ixvotra.videoDownloader.free.videodownloader.statussaver.utility.AppThemeHelper;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import hm.mod.update.up;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * These views are found in onCreate after setContentView; the animation methods read them, so
     * they must not run earlier.
     */
    ImageView borderLogo;
    ImageView newLogo;
    TextView subtitleText;
    TextView headerText;
    /**
     * Points to this activity; set in onCreate and set again in onResume.
     */
    SplashActivity activityInstance;


    /**
     * The request is a GET with a null body. When it fails, an error dialog offers to load the
     * config again.
     */
    private void requestConfig(String url) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                this::handleConfigResponse,
                error -> {
                    // Volley delivers this callback on the main thread, possibly after the user
                    // has closed the splash; a dialog is then skipped.
                    if (isFinishing()) return;
                    SweetAlertDialog dialog = new SweetAlertDialog(SplashActivity.this, SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText("Connection Failed");
                    dialog.setConfirmText("Retry");
                    dialog.setConfirmClickListener(clickedDialog -> {
                        clickedDialog.dismiss();
                        // Each retry builds a new request and there is no retry limit, so the user
                        // can retry as often as the request fails.
                        loadConfig();
                    });
                    dialog.show();
                });
        // A new RequestQueue is created for every call, including each retry.
        Volley.newRequestQueue(getApplicationContext()).add(request);

    }

    /**
     * Reuses the header's holders, so the subtitle makes the same slide up from 300 px while
     * fading in. The config load is posted 500 ms later, matching the animation's duration, so the
     * fetch starts as the subtitle settles.
     */
    private void animateSubtitle(PropertyValuesHolder holderTransY, PropertyValuesHolder holderAlpha) {
        ObjectAnimator objectAnimatorSub = ObjectAnimator.ofPropertyValuesHolder(subtitleText, holderTransY, holderAlpha);
        objectAnimatorSub.setDuration(500);
        subtitleText.setVisibility(View.VISIBLE);
        objectAnimatorSub.start();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadConfigAfterDelay();
            }
        }, 500);

    }

    private void handleConfigResponse(JSONObject response) {
        if (isFinishing()) return;
        try {
            // The value is discarded; the call only makes a response without "status" throw. Each
            // getString throws on a missing key, so fields assigned before that key keep their new
            // values and the later ones keep their old ones.
            response.getString("status");
            MoPubAdManager.appId = response.getString("appid");
            MoPubAdManager.adMobInterstitialId = response.getString("admobinter");
            MoPubAdManager.adMobBannerId = response.getString("admobbanner");
            MoPubAdManager.statusApp = response.getString("statusapp");
            MoPubAdManager.appUpdate = response.getString("appupdate");
            // A suspended app points the user to the package named in "appupdate"
            if (MoPubAdManager.statusApp.equals("suspend")) {
                // Compared case-sensitively, unlike the dark-mode values.
                showDiscontinuedDialog(MoPubAdManager.appUpdate);
            } else {
                // The dashboard opens only through onFinished, so the splash stays up until
                // MoPubAdManager calls it.
                MoPubAdManager adManager = new MoPubAdManager(this);
                adManager.loadInterstitial();
                adManager.setCallback(new MoPubAdManager.AdCallback() {
                    @Override
                    public void onFinished() {
                        Intent moveToHome = new Intent(SplashActivity.this, NewDashboardActivity.class);
                        startActivity(moveToHome);
                        overridePendingTransition(R.anim.start_fullscreen, R.anim.tooltip_enter);
                        // Finishing removes the splash from the back stack, so Back from the
                        // dashboard does not return here.
                        finish();
                    }
                });
            }


        } catch (JSONException e) {
            // A parse failure only logs; no dialog or navigation follows, so the splash stays on
            // screen.
            Log.e("errorparsing", e.getMessage());
        }
    }


    private void openPlayStore(String data) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package name from the config is appended as the id parameter without encoding.
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + data));
        // Limited to the Play Store app. Without that app installed, any app that opens the link.
        intent.setPackage("com.android.vending");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            startActivity(intent);
        }
    }

    /**
     * Reuses the clicked dialog in place without dismissing it, so it shows progress during the
     * 3000 ms before the store opens.
     */
    private void installFromPlayStore(String data, SweetAlertDialog dialog) {

        dialog.setTitleText("Install From Playstore");
        dialog.setContentText("Please Wait, Open Playstore");
        dialog.setConfirmText("Go");
        // Switch the dialog to its progress style
        dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);

        new Handler().postDelayed(
                () -> {
                    openPlayStore(data);
                },
                3000);
    }

    private void runSubtitleAnimation(PropertyValuesHolder holderTransY, PropertyValuesHolder holderAlpha) {
        animateSubtitle(holderTransY, holderAlpha);
    }

    /**
     * The delay postpones both the fade and the next step. With fadeInLogo(10) the fade starts at
     * 10 ms and the header is scheduled at 20 ms, then shown 500 ms later, about 520 ms in; the
     * subtitle follows 200 ms after that and the config load 500 ms after the subtitle, about 1220
     * ms after onCreate.
     */
    private void fadeInLogo(int delay) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(newLogo, View.ALPHA, 0.0f, 1.0f);
        objectAnimator.setDuration(500);
        objectAnimator.setStartDelay(delay);
        objectAnimator.start();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scheduleHeaderAnimation();
            }
        }, delay + 10);
    }

    /**
     * The data argument is the package name from the config's "appupdate" field.
     */
    private void showDiscontinuedDialog(String data) {
        SweetAlertDialog dialog = new SweetAlertDialog(SplashActivity.this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("App Was Discontinue");
        dialog.setContentText("Please Install Our New Music App");
        dialog.setConfirmText("Install");
        dialog.setConfirmClickListener(clickedDialog -> {
            installFromPlayStore(data, clickedDialog);
        });
        dialog.show();
    }

    private void animateHeader() {
        // Starts 300 px below its place and fully transparent; the same holders are passed on to
        // the subtitle.
        PropertyValuesHolder holderTransY = PropertyValuesHolder.ofFloat("translationY", 300.0f, 0.0f);
        PropertyValuesHolder holderAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f);
        ObjectAnimator objectAnimatorHeader = ObjectAnimator.ofPropertyValuesHolder(headerText, holderTransY, holderAlpha);
        objectAnimatorHeader.setDuration(500);
        headerText.setVisibility(View.VISIBLE);
        objectAnimatorHeader.start();

        new Handler().postDelayed(
                () -> {
                    runSubtitleAnimation(holderTransY, holderAlpha);
                },
                200);
    }

    public void scheduleHeaderAnimation() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startHeaderAnimation();
            }
        }, 500);
    }

    public void startHeaderAnimation() {
        animateHeader();
    }

    /**
     * Hides only the status bar; the navigation bar is not affected.
     */
    void hideSystemUi() {
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public void loadConfigAfterDelay() {
        loadConfig();
    }

    void loadConfig() {
        // The remote config file is named after the app's package
        String url = MoPubAdManager.apiUrl + getApplicationContext().getPackageName() + ".php";
        requestConfig(url);
    }


    @Override
    public void onBackPressed() {
        // Closes the splash whether or not the config has loaded; the Volley callbacks check
        // isFinishing and return early once it is closing.
        finish();
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        up.process(this);
        super.onCreate(savedInstanceState);
        activityInstance = this;
        // Called before the layout is inflated and again on each resume.
        AppThemeHelper.apply(this);
        String[] darkModeValues = getResources().getStringArray(R.array.dark_mode_values);
        // Reads the default shared preferences, where SettingActivity stores the choice.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(
                this);

        // The fallback here is dark_mode_def_value, while SettingActivity falls back to
        // darkModeValues[0]; the mapping below is otherwise the same, and an unmatched value
        // leaves the night mode unchanged.
        String strDarkModeValue = pref.getString(getString(R.string.dark_mode), getString(R.string.dark_mode_def_value));

        if (strDarkModeValue != null) {
            if (strDarkModeValue.equalsIgnoreCase(darkModeValues[0])) {
                // Set before setContentView so the splash layout inflates in the chosen mode.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            } else if (strDarkModeValue.equalsIgnoreCase(darkModeValues[1])) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else if (strDarkModeValue.equalsIgnoreCase(darkModeValues[2])) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else if (strDarkModeValue.equalsIgnoreCase(darkModeValues[3])) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
            }

        }

        setContentView(R.layout.activity_splashscren);
        new ActivityInitializer(activityInstance);
        subtitleText = findViewById(R.id.txtSubSplash);
        headerText = findViewById(R.id.txtHeaderSplash);
        borderLogo = findViewById(R.id.imgBorderLogo);
        newLogo = findViewById(R.id.imgNewLogo);

        //Hide the status bar
        hideSystemUi();
        // The border logo fades in at once, and fadeInLogo(10) starts the new logo 10 ms later and
        // drives the rest of the chain.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(borderLogo, View.ALPHA, 0.0f, 1.0f);
        objectAnimator.setDuration(500);

        objectAnimator.start();

        borderLogo.setVisibility(View.VISIBLE);
        fadeInLogo(10);
        UnityPlayerNative.Init(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and only request code 1 reloads the config. A cancelled
        // request (as when the screen is recreated for a new night mode) has no results.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("result", "Permission: " + permissions[0]
                    + "was " + grantResults[0]);
            // Request code 1 is the only one that reloads the config; the results of other codes
            // are just logged.
            if (requestCode == 1) {
                loadConfig();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        activityInstance = this;
        AppThemeHelper.apply(this);
    }

}
