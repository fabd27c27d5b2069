package com.mimenex.heroganwu;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Banner and interstitial ads of one screen. The AdView may be null on a screen without a banner,
 * which then only uses the interstitial.
 */
public class AdMob {

    private Context context;
    private AdView mAdView;
    public InterstitialAd mInterstitialAd;

    public AdMob(Context context, AdView mAdView) {
        this.context = context;
        this.mAdView = mAdView;
    }

    //Memuat banner ke dalam AdView
    public void requestBannerAds() {
        // A screen built with a null AdView must not call this: mAdView is dereferenced with no
        // check.
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    //Membuat interstitial baru dan memuatnya
    public void initInterstitialAd() {
        // Each call makes a new interstitial and replaces the last, since a shown interstitial
        // cannot be shown again.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
