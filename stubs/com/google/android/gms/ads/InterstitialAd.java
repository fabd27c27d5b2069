/*
 * Stand-in for the Google Mobile Ads SDK (not served here, and an ad service is not rebuilt):
 * a request is filled once the main looper runs, as a network answer would be, and show()
 * shows nothing but uses the ad up and tells the listener that it was closed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Loads only with a unit id set; the real SDK refuses loadAd without one.
                loaded = adUnitId != null;
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        // The real show() displays a full-screen ad, and onAdClosed comes only when the user
        // closes it. Here it comes at once.
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
