/*
 * Robolectric tests that steer ad loading through AdsService's static fill and delayMs switches
 * and reset them after each test. Each test runs main-thread work by advancing the main looper's
 * clock. The tests check that banner levels fall through and that a retry comes 20 s later. They
 * also check that the interstitial ends MainActivity on failure, on timeout or on close, and that
 * privacidad's banner container shows only with fill on.
 */
package com.cylatia.newemisorapp;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AdLoaderManager;
import unnamed.AdView;
import unnamed.AdsService;

/** Banners, the interstitial on leaving and privacidad's banner, through the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Before
    public void acceptTerms() {
        // commit, not apply, so the flag is written before the activity under test is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("appPreferences", 0).edit()
                .putBoolean("termsAccepted", true).commit();
    }

    @After
    public void noAdServer() {
        // Static switches outlive a test, so both are reset here to keep the next test from
        // inheriting fill or a delay.
        AdsService.fill = false;
        AdsService.delayMs = 0;
    }

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main-thread work posted during setup so the first banner attempts have run
        // before any check.
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void bannerLevelsFallThroughOnNoFillAndTheLoopComesBackAfter20s() {
        MainActivity main = startMain();
        FrameLayout frame = main.findViewById(R.id.adContainer);
        List<String> tries = new ArrayList<>();
        // Takes the level digit from each AdLoaderManager log line containing "nivel"; for
        // example, "... nivel 2 ..." yields "2". The first two tries must be levels 1 then 2, with
        // no banner added.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdLoaderManager")) {
            if (item.msg.contains("nivel")) tries.add(item.msg.replaceAll(".*nivel (\\d).*", "$1"));
        }
        assertEquals(List.of("1", "2"), tries.subList(0, 2));
        assertEquals(0, frame.getChildCount());

        // The loop again, from now: its levels fail at once, the retry waits 20 s
        AdLoaderManager.loadWhenLaidOut(main, frame);
        ShadowLooper.idleMainLooper();
        // fill is turned on only after this loop's immediate attempts have failed, so only the
        // delayed retry can succeed: still empty at 19 s, an AdView at 20 s.
        AdsService.fill = true;
        ShadowLooper.idleMainLooper(19, SECONDS);
        assertEquals(0, frame.getChildCount());
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertTrue(frame.getChildAt(0) instanceof AdView);
        assertTrue(frame.getChildAt(0).isShown());
    }

    @Test
    public void interstitialFailureLeaves() {
        MainActivity main = startMain();
        main.showInterstitialAd();
        ShadowLooper.idleMainLooper();
        // With fill off, the interstitial attempt ends the activity, and the latest dialog must
        // already be closed.
        assertTrue(main.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void interstitialStillLoadingAfter8sLeaves() {
        // A 10 s load outlasts the 8 s mark checked below. At 7 s the activity is alive and the
        // dialog showing; at 8 s the activity is finishing and the dialog closed, though the load
        // never completed.
        AdsService.delayMs = 10_000;
        MainActivity main = startMain();
        main.showInterstitialAd();
        ShadowLooper.idleMainLooper(7, SECONDS);
        assertFalse(main.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertTrue(main.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shownInterstitialLeavesWhenItCloses() {
        AdsService.fill = true;
        MainActivity main = startMain();
        main.showInterstitialAd();
        // After 8 s the activity is still alive; dismissing the latest dialog is what makes it
        // finish.
        ShadowLooper.idleMainLooper(8, SECONDS);
        assertFalse(main.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }

    @Test
    public void privacidadShowsItsBannerOnlyWhenAnAdLoads() {
        // The same activity class is built twice: with fill off its bannerContainer stays GONE,
        // and with fill on it becomes VISIBLE.
        privacidad empty = Robolectric.buildActivity(privacidad.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, empty.bannerContainer.getVisibility());

        AdsService.fill = true;
        privacidad filled = Robolectric.buildActivity(privacidad.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, filled.bannerContainer.getVisibility());
    }
}
