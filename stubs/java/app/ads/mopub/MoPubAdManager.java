// Stand-in for the ad service: no ad shows, and the callback runs as soon as it is set. apiUrl,
// the remote config's base URL, points at this machine (system property "apiUrl").
package app.ads.mopub;

import android.app.Activity;

public class MoPubAdManager {

    public static String apiUrl = System.getProperty("apiUrl", "http://localhost:8000/");
    public static String appId;
    public static String adMobInterstitialId;
    public static String adMobBannerId;
    public static String statusApp;
    public static String appUpdate;

    public interface AdCallback {
        void onFinished();
    }

    public MoPubAdManager(Activity activity) {
    }

    public void loadInterstitial() {
    }

    public void setCallback(AdCallback callback) {
        callback.onFinished();
    }
}
