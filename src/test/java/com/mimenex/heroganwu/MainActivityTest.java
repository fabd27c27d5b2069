/*
 * Drives MainActivity and its MainFragment under Robolectric against the local YouTube Data API
 * server that each test starts. The tests cover paging, the local data mode, errors, search, taps,
 * the detail screen and the interstitial. A network failure is made by pointing the ADDRESS system
 * property at a failing path, and the @After step restores it. All waiting goes through
 * Start.runUntil, which advances the main looper until a condition on the fragment's fields holds.
 * SettingsActivity serves changed string resources from a static map that startServer empties
 * before each test.
 */
package com.mimenex.heroganwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import youtube.YouTubeDataApi;

/** The video list's jobs, through MainActivity against the YouTube Data API replacement. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** MainActivity with some string settings replaced, as a build with other values has them. */
    public static class SettingsActivity extends MainActivity {
        /**
         * The map is static so a test can fill it before Robolectric builds the activity; it maps
         * resource ids to the strings that replace them.
         */
        static final Map<Integer, String> STRINGS = new HashMap<>();
        private Resources resources;

        @Override
        public Resources getResources() {
            // The wrapper is built once and cached, so every lookup on this activity goes through
            // the same wrapper.
            if (resources == null) {
                Resources base = super.getResources();
                resources = new Resources(getClassLoader()) {
                    @Override
                    public String getString(int id) {
                        // Ids not in STRINGS fall back to the normal resource value.
                        return STRINGS.containsKey(id) ? STRINGS.get(id) : super.getString(id);
                    }
                };
                // Sharing the base implementation keeps every other lookup, such as layouts,
                // colors and drawables, as it was.
                resources.setImpl(base.getImpl());
            }
            return resources;
        }
    }

    private MainActivity activity;
    private MainFragment fragment;
    private String address;

    @Before
    public void startServer() throws Exception {
        YouTubeDataApi.start();
        // The address is saved after start() so networkDown can extend it and networkBack can
        // restore it.
        address = System.getProperty(YouTubeDataApi.ADDRESS);
        // STRINGS must be cleared here because it is static and would otherwise carry one test's
        // settings into the next.
        SettingsActivity.STRINGS.clear();
    }

    @After
    public void networkBack() {
        System.setProperty(YouTubeDataApi.ADDRESS, address);
    }

    /** Fails the app's requests from now on: the server answers 404 to each path under this one. */
    private void networkDown() {
        System.setProperty(YouTubeDataApi.ADDRESS, address + "/offline");
    }

    /** Starts MainActivity up to the point where the list has sent its first request. */
    private ActivityController<MainActivity> openLoading() {
        // The lifecycle stops after start(); the caller finishes it, as
        // failedDetailRequestsStillEndTheLoading does with postCreate, resume and visible once its
        // listener is attached.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        activity = controller.get();
        fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return controller;
    }

    private void open(Class<? extends MainActivity> type) {
        activity = Robolectric.buildActivity(type).setup().get();
        fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void waitForRows(final int count) throws Exception {
        Start.runUntil(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = fragment.recyclerView;
                // Besides the row count, this waits for laid-out children (unless zero rows are
                // expected), no pending layout and a hidden progress bar, so rows are settled
                // before they are read or tapped.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count
                        && (count == 0 || list.getChildCount() > 0) && !list.isLayoutRequested()
                        && fragment.progressBar.getVisibility() == View.INVISIBLE;
            }
        });
    }

    private static Set<String> ids(int first, int last) {
        Set<String> ids = new TreeSet<>();
        for (int i = first; i <= last; i++) {
            // For example, ids(1, 3) gives Hg7kQ2mPz01, Hg7kQ2mPz02 and Hg7kQ2mPz03; because the
            // set is a TreeSet, comparisons ignore row order.
            ids.add(String.format("Hg7kQ2mPz%02d", i));
        }
        return ids;
    }

    private static void waitForErrorToast() throws Exception {
        Start.runUntil("the error toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This only tells that some toast appeared, not which one; the caller checks its
                // text where that matters.
                return ShadowToast.getLatestToast() != null;
            }
        });
    }

    /** The Volley network threads alive now, four a request queue. */
    private static Set<Thread> volleyThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Callers take a snapshot before and after and compare the two, to count the threads
            // that the code under test started.
            if (thread instanceof NetworkDispatcher) {
                threads.add(thread);
            }
        }
        return threads;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the list's row at index as a finger would, and gives the activity it started. */
    private Intent tap(int index) {
        View row = fragment.recyclerView.getChildAt(index);
        // The row's centre, in the list's own coordinates, which is where dispatchTouchEvent
        // expects them.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        fragment.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and then an up 50 ms later at the same point make a tap rather than a long press
        // or a scroll.
        fragment.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // This is null when the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static SearchView findSearchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        // A depth-first search; for a view that is not a group, the condition ends the loop at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = findSearchView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private InterstitialAd interstitial() throws Exception {
        // The admob field is private, so it is read through reflection.
        Field admob = MainFragment.class.getDeclaredField("admob");
        admob.setAccessible(true);
        return ((AdMob) admob.get(fragment)).mInterstitialAd;
    }

    @Test
    public void playlistShowsItsFirstTenVideosWithTheirDurations() throws Exception {
        // The two looked-up durations check the converted form without and with hours; a
        // background on adView shows that the banner was requested.
        open(MainActivity.class);
        waitForRows(10);
        assertEquals(ids(1, 10), new TreeSet<>(fragment.IdVedeoYoutube));
        View row = fragment.recyclerView.getChildAt(0);
        DataAdapter shown = fragment.ListOfdataAdapter.get(0);
        assertEquals(shown.getJudul(), text(row, R.id.textJudul));
        assertEquals(shown.getDuration(), text(row, R.id.textDurasi));
        int guitar = fragment.judul.indexOf("Guitar Basics: Holding the Pick");
        int piano = fragment.judul.indexOf("Piano Warm-Up Routine");
        assertEquals("4:05", fragment.Duration.get(guitar));
        assertEquals("1:04:05", fragment.Duration.get(piano));
        assertNotNull("the banner is requested", activity.findViewById(R.id.adView).getBackground());
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPagesUntilTheLast() throws Exception {
        // The snapshot is taken before opening, so only threads this test starts are counted.
        Set<Thread> threads = volleyThreads();
        open(MainActivity.class);
        waitForRows(10);
        networkDown();
        fragment.recyclerView.scrollBy(0, 10000);
        // With the network down, the scroll to the end fails; the progress bar must still be
        // hidden afterwards.
        waitForErrorToast();
        assertEquals(View.INVISIBLE, fragment.progressBar.getVisibility());
        networkBack();
        // Moving up a little and back down reaches the end again, so the load is retried with the
        // network back.
        fragment.recyclerView.scrollBy(0, -100);
        fragment.recyclerView.scrollBy(0, 10000);
        waitForRows(18);
        assertEquals(ids(1, 18), new TreeSet<>(fragment.IdVedeoYoutube));
        fragment.recyclerView.scrollBy(0, 10000);
        waitForRows(20);
        assertEquals(ids(1, 20), new TreeSet<>(fragment.IdVedeoYoutube));
        // Once the page that brings the list to 20 rows is in, NextToken is empty, which marks it
        // as the last page.
        assertEquals("", fragment.NextToken);
        Set<Thread> started = volleyThreads();
        started.removeAll(threads);
        // Volley starts four NetworkDispatcher threads for each queue, so 8 means exactly two
        // queues, even after the failed and repeated loads.
        assertEquals("the list's request queue and its thumbnails'", 8, started.size());
    }

    @Test
    public void localModeListsTheUrlsOfDataJson() throws Exception {
        // With MODE set to "MAUAL", the list is expected to come from local data: three rows, with
        // thumbnail urls built from each video id.
        SettingsActivity.STRINGS.put(R.string.MODE, "MAUAL");
        Set<Thread> threads = volleyThreads();
        open(SettingsActivity.class);
        waitForRows(3);
        assertEquals(ids(1, 3), new TreeSet<>(fragment.IdVedeoYoutube));
        assertEquals("https://i.ytimg.com/vi/Hg7kQ2mPz02/0.jpg",
                fragment.Image.get(fragment.IdVedeoYoutube.indexOf("Hg7kQ2mPz02")));
        Set<Thread> started = volleyThreads();
        started.removeAll(threads);
        // The same two queues are expected here as in online mode.
        assertEquals(8, started.size());
    }

    @Test
    public void unknownPlaylistShowsTheErrorToast() throws Exception {
        // The server does not know this playlist id, so the request fails and the toast shows the
        // name of Volley's error class.
        SettingsActivity.STRINGS.put(R.string.ID_PLAYLIST_YOUTUBE, "PLunknown");
        open(SettingsActivity.class);
        waitForErrorToast();
        assertEquals("com.android.volley.ClientError", ShadowToast.getTextOfLatestToast());
        // A search before any adapter exists must not fail and must not create an adapter.
        findSearchView(activity.getWindow().getDecorView()).setQuery("piano", false);
        assertNull(fragment.recyclerView.getAdapter());
    }

    @Test
    public void failedDetailRequestsStillEndTheLoading() throws Exception {
        // Both cases end with no rows and must still hide the progress bar: first online with the
        // detail requests failing, then local mode with the network still down.
        ActivityController<MainActivity> controller = openLoading();
        // The network drops as the first page's detail requests go out.
        fragment.requestQueue.addRequestEventListener(new RequestQueue.RequestEventListener() {
            @Override
            public void onRequestEvent(Request<?> request, int event) {
                // The listener stays on the queue, so every later request it queues calls
                // networkDown again; repeating the call changes nothing.
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    networkDown();
                }
            }
        });
        // The rest of the lifecycle runs only now, once the listener is in place.
        controller.postCreate(null).resume().visible();
        waitForRows(0);

        SettingsActivity.STRINGS.put(R.string.MODE, "MAUAL");
        open(SettingsActivity.class);
        waitForRows(0);
    }

    @Test
    public void leavingWhileTheListLoadsDropsItsRequests() throws Exception {
        ActivityController<MainActivity> controller = openLoading();
        final List<Request<String>> ended = new ArrayList<>();
        // Volley reports a cancelled request to this listener too, so ended fills even when
        // nothing was answered.
        fragment.requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
            @Override
            public void onRequestFinished(Request<String> request) {
                ended.add(request);
            }
        });
        controller.pause().stop().destroy();
        Start.runUntil("the page request to end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ended.isEmpty();
            }
        });
        // The first request to end is expected to be cancelled by the destroy, not answered.
        assertTrue(ended.get(0).isCanceled());
    }

    @Test
    public void convertDurationDropsEmptyPartsAndPadsTheOthers() {
        // convertDuration needs no attached fragment, so a bare instance is enough; for example,
        // "PT10M" gives "10:00", with the missing seconds shown as 00.
        MainFragment fragment = new MainFragment();
        assertEquals("4:05", fragment.convertDuration("PT4M5S"));
        assertEquals("1:04:05", fragment.convertDuration("PT1H4M5S"));
        assertEquals("0:45", fragment.convertDuration("PT45S"));
        assertEquals("10:00", fragment.convertDuration("PT10M"));
        assertEquals("2:00:00", fragment.convertDuration("PT2H"));
        assertEquals("1:30:00", fragment.convertDuration("PT1H30M"));
    }

    @Test
    public void tapOpensTheDetailScreenOfThatRowWhichPlaysIt() throws Exception {
        open(MainActivity.class);
        waitForRows(10);
        View row = fragment.recyclerView.getChildAt(1);
        String id = fragment.IdVedeoYoutube.get(1);
        Intent detail = tap(1);
        assertEquals(Main2Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(text(row, R.id.textJudul), detail.getStringExtra("JUDUL"));
        assertEquals(text(row, R.id.textDurasi), detail.getStringExtra("DURASI"));
        // The image extra is built from the video id, not read from the row's view.
        assertEquals("https://i.ytimg.com/vi/" + id + "/0.jpg", detail.getStringExtra("IMAGE"));

        final Main2Activity screen = Robolectric.buildActivity(Main2Activity.class, detail).setup().get();
        assertEquals(text(row, R.id.textJudul), text(screen.getWindow().getDecorView(), R.id.textJudul));
        assertEquals(text(row, R.id.textDurasi), text(screen.getWindow().getDecorView(), R.id.textDurasi));
        // Main2Activity loads its image through RecyclerViewAdapter.loadImage, so waiting for a
        // BitmapDrawable covers that path.
        Start.runUntil("the thumbnail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) screen.findViewById(R.id.imageVideo)).getDrawable() instanceof BitmapDrawable;
            }
        });
        screen.findViewById(R.id.buttonPlay).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://www.youtube.com/watch?v=" + id, play.getDataString());
    }

    @Test
    public void searchFiltersByTitleAndTheTapOpensTheFilteredRow() throws Exception {
        open(MainActivity.class);
        waitForRows(10);
        SearchView search = findSearchView(activity.getWindow().getDecorView());
        assertNotNull(search);

        // An upper-case query against titles written "Piano" checks that the match ignores case.
        search.setQuery("PIANO", false);
        waitForRows(3);
        for (String title : fragment.judul) {
            assertTrue(title, title.contains("Piano"));
        }
        // The tap goes to the third row of the filtered list, and its extras must come from that
        // filtered row.
        Intent detail = tap(2);
        assertEquals(text(fragment.recyclerView.getChildAt(2), R.id.textJudul), detail.getStringExtra("JUDUL"));
        assertTrue(detail.getStringExtra("JUDUL").contains("Piano"));

        search.setQuery("", false);
        waitForRows(10);
        assertEquals(10, fragment.judul.size());

        // A page that arrives during a search shows every row, and the lists a tap reads match.
        fragment.recyclerView.scrollBy(0, 10000);
        // The query is set right after the scroll, while the next page is still on its way.
        search.setQuery("PIANO", false);
        waitForRows(18);
        assertEquals(ids(1, 18), new TreeSet<>(fragment.IdVedeoYoutube));
    }

    @Test
    public void loadedInterstitialIsShownOnTapAndRequestedAgainAfterItCloses() throws Exception {
        open(MainActivity.class);
        waitForRows(10);
        // By the time the rows show, the fragment's interstitial has already loaded.
        final InterstitialAd first = interstitial();
        assertTrue(first.isLoaded());

        // The tap uses up the ad and still opens the detail screen.
        assertNotNull(tap(0));
        assertFalse("shown, so used up", first.isLoaded());
        // Closing the ad creates a new InterstitialAd object, which then loads on its own.
        assertNotSame(first, interstitial());
        Start.runUntil("the next interstitial", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return interstitial().isLoaded();
            }
        });
    }
}
