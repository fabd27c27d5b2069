/*
 * Checks SplashActivity's timing under Robolectric by moving the main looper's clock by hand. At
 * 2.9 seconds nothing has started and the interstitial has loaded. At 3.1 seconds MainActivity has
 * been started, the splash is finishing and the ad is used up. A second test checks that back
 * followed by destroy during the delay keeps anything from starting.
 */
package com.mimenex.heroganwu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ProgressBar;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void afterThreeSecondsOpensMainActivityAndShowsTheLoadedInterstitial() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ProgressBar progressBar = splash.findViewById(R.id.progressBar3);
        // The spinner is expected to be tinted with colorPrimaryDark in SRC_IN mode.
        assertEquals(new PorterDuffColorFilter(splash.getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN),
                progressBar.getIndeterminateDrawable().getCurrent().getColorFilter());

        // idleFor runs only the tasks due within the given time, so 2900 ms stays short of the
        // three-second delay.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());
        Field admob = SplashActivity.class.getDeclaredField("admob");
        admob.setAccessible(true);
        InterstitialAd interstitial = ((AdMob) admob.get(splash)).mInterstitialAd;
        assertTrue(interstitial.isLoaded());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertFalse("shown, so used up", interstitial.isLoaded());
    }

    @Test
    public void backDuringTheDelayOpensNothing() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // 3100 ms is past the delay, yet nothing may start once the activity is gone.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
