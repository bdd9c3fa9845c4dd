/*
 * Loads and shows one interstitial ad held in a static field, using the ad unit id from Config.
 * loadInterstitial must run before showInterstitial, which reads that field. Showing happens only
 * if loading has finished, and closing an ad requests the next one. As a listener, the class also
 * reloads on close and ignores load failures.
 */
package mobi.almenex.photopeshayari.tool.SplashExit.config;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdHelper extends AdListener {
    /**
     * Shared by every caller; each call to loadInterstitial replaces it with a new ad.
     */
    static InterstitialAd interstitialAd;

    public static void showInterstitial(Context c){
        // If the ad is not ready yet, nothing is shown and nothing is queued.
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }
    }

    public static void loadInterstitial(Context c){
        interstitialAd = new InterstitialAd(c);
        interstitialAd.setAdUnitId(Config.adUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // The anonymous listener reloads after each close, so one ad stays ready for the next show
        // call.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // request the next ad so one is ready again
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }


    @Override
    public void a() {

    }

    @Override
    public void onAdFailedToLoad(int i) {
        // Every branch, including the default, returns without action, so a failed load is not
        // retried here.
        switch (i) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            case 3:
                return;
            default:
                return;
        }
    }

    @Override
    public void b() {

    }

    @Override
    public void onAdClosed() {
        // Requests a fresh ad on the shared instance after one is dismissed.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void d() {

    }
}
