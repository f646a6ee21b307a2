/*
 * Steps through the launch one simulated second per loop iteration. Each iteration first builds
 * the activity named by the pending intent and hands the old one over in the order of a real
 * activity switch. It then advances the main looper one second and takes the next started intent
 * that names a component. show relies on dialogsBefore, set just before each setup, to capture
 * only the dialogs that activity opened. The test passes only if SplashActivity is the first
 * screen and TermsActivity the last.
 */
package com.cylatia.newemisorapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: launches the manifest's launcher activity, lets time pass as a user waits, follows
 * each activity the app starts, and prints each screen's class and visible texts, saving a PNG of
 * it under target/start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    /**
     * Numbers the PNG files in capture order, for example 1-SplashActivity.png,
     * 2-TermsActivity.png.
     */
    private int screens;
    /**
     * Size of the shown-dialog list just before the current activity's setup, so show reads only
     * dialogs opened after it.
     */
    private int dialogsBefore;

    @Test
    public void freshInstallShowsSplashThenTerms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<String> shown = new ArrayList<>();
        ActivityController<? extends Activity> current = null;
        // Inclusive bound: with the default of 10 the loop runs 11 times, for seconds 0 to 10, and
        // the start.seconds system property can change it.
        for (int second = 0; second <= Integer.getInteger("start.seconds", 10); second++) {
            if (intent != null) {
                ActivityController<? extends Activity> next = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
                // The old activity is paused before the new one is set up and stopped after it. It
                // is destroyed only if it is finishing, so one left in the back stack stays alive.
                if (current != null) {
                    current.pause();
                }
                // Snapshot taken right before setup so that dialogs shown during the new
                // activity's setup fall at or after this index.
                dialogsBefore = ShadowDialog.getShownDialogs().size();
                next.setup();
                if (current != null) {
                    current.stop();
                    if (current.get().isFinishing()) {
                        current.destroy();
                    }
                }
                current = next;
                shown.add(current.get().getClass().getSimpleName());
                show(current.get());
            }
            // Advances the clock one second, so delayed posts due within it run before the next
            // started intent is read.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            intent = shadowOf(app).getNextStartedActivity();
            // Skips started intents with no component, which Class.forName could not resolve; a
            // null ends the search for this second.
            while (intent != null && intent.getComponent() == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        assertEquals("SplashActivity", shown.get(0));
        // Only the first and last screens are asserted; any in between only had to build and
        // render.
        assertEquals("TermsActivity", shown.get(shown.size() - 1));
    }

    private void show(Activity activity) throws Exception {
        // Flushes pending main-thread work so layout and texts are current before reading and
        // drawing.
        ShadowLooper.idleMainLooper();
        StringBuilder texts = new StringBuilder();
        View root = activity.getWindow().getDecorView();
        collectTexts(root, texts);
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        List<View> windows = new ArrayList<>();
        // Only dialogs from index dialogsBefore onward that are still showing are read and drawn
        // over the activity.
        for (Dialog dialog : dialogs.subList(dialogsBefore, dialogs.size())) {
            if (dialog.isShowing()) {
                windows.add(dialog.getWindow().getDecorView());
                collectTexts(windows.get(windows.size() - 1), texts);
            }
        }
        System.out.println("Screen: " + activity.getClass().getName() + texts);
        File dir = new File("target/start");
        dir.mkdirs();
        // Each side is at least 1 because createBitmap rejects a zero size, which a root with no
        // layout would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (View window : windows) {
            canvas.save();
            // Centres each dialog window on the root by half the size difference; for example, a
            // 1080-wide root and a 900-wide dialog give x = 90.
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        // Pre-increment makes the first file number 1.
        File png = new File(dir, ++screens + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + png.getPath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not shown ends the walk for its whole subtree, so hidden containers add
        // no text.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
