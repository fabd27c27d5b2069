/*
 * Shows a splash screen with a tinted progress spinner, sets up an interstitial ad through AdMob,
 * then after a fixed delay closes itself and opens MainActivity. If the ad is ready by then, it is
 * shown as well. The delayed task runs on a Handler created in onCreate and cleared in onDestroy.
 */
package com.mimenex.heroganwu;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds, so 3000 keeps the splash up for three seconds.
     */
    private static int splashInterval=3000;
    private AdView mAdView;
    private AdMob admob;
    private ProgressBar progressBar;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        progressBar=findViewById(R.id.progressBar3);
        // SRC_IN keeps the spinner's shape but paints it in the theme's dark primary color.
        if(progressBar.getIndeterminateDrawable() != null)
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);

        admob=new AdMob(SplashActivity.this,mAdView);
        admob.initInterstitialAd();
        // Closing the ad only runs the default handling.
        admob.mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both branches finish the splash first, so pressing back in MainActivity does not
                // return here.
                if(admob.mInterstitialAd.isLoaded()) {
                    SplashActivity.this.finish();
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    admob.mInterstitialAd.show();
                }
                else {
                    SplashActivity.this.finish();
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }
            }
        },splashInterval);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash before the delay ends, with back for example, cancels the pending
        // start of MainActivity.
        handler.removeCallbacksAndMessages(null);
    }

}
