/*
 * Launches the app's launcher activity and checks the splash: an animated GIF runs while the
 * status bar is transparent, MainActivity opens exactly five seconds after launch, and the splash
 * then finishes. Leaving within that time cancels the launch. ShadowLooper.idleMainLooper advances
 * virtual time, so the five-second mark is hit to the millisecond.
 */
package com.cylatia.newemisorapp;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Resolves the package's launch intent and asserts that it targets SplashActivity before
     * building the activity with that intent.
     */
    private ActivityController<SplashActivity> launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    @Test
    public void showsRunningGifThenOpensMainScreenAfterFiveSeconds() {
        // Read before launch, so later waits are measured from the moment the activity was
        // created.
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = launch().get();
        Drawable gif = ((ImageView) splash.findViewById(R.id.gifSplash)).getDrawable();
        assertTrue(gif instanceof Animatable && ((Animatable) gif).isRunning());
        assertEquals(Color.TRANSPARENT, splash.getWindow().getStatusBarColor());
        Drawable frame = gif.getCurrent();
        ShadowLooper.idleMainLooper(600, MILLISECONDS);
        // A different current frame after 600 ms shows that the GIF actually advances, not only
        // that it reports running.
        assertNotSame(frame, gif.getCurrent());

        // Idles up to 1 ms short of five seconds after start; for example, if 600 ms have already
        // passed, this idles 4399 ms. Nothing may have started yet, and one more millisecond must
        // open MainActivity.
        ShadowLooper.idleMainLooper(start + 4999 - SystemClock.uptimeMillis(), MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingWithinFiveSecondsOpensNothing() {
        ActivityController<SplashActivity> controller = launch();
        ShadowLooper.idleMainLooper(2000, MILLISECONDS);
        // The splash is destroyed at 2 s; another 5 s then passes the five-second mark, and still
        // nothing may start.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(5000, MILLISECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
