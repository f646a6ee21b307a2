/*
 * Drives the main screen's shell under Robolectric: the toolbar's exit item, the navigation
 * drawer's items and toggle, and the chain of back presses. Each test builds a fresh MainActivity
 * through start(), which first stores the accepted-terms flag. settle() advances the main looper
 * by a second of virtual time before drawer state is read. childWithText finds drawer entries and
 * the toolbar toggle by their visible text or content description.
 */
package com.cylatia.newemisorapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /**
     * Writes termsAccepted=true into "appPreferences" before the activity is built, so each test
     * starts as a user who already accepted the terms; commit() writes synchronously, so the flag
     * is stored before buildActivity runs.
     */
    private static MainActivity start() {
        RuntimeEnvironment.getApplication().getSharedPreferences("appPreferences", 0)
                .edit().putBoolean("termsAccepted", true).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Idles for one second of virtual time rather than only running queued tasks, so delayed work
     * such as drawer open and close animations can complete.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Searches only the direct children, in order, and returns the first match or null. Because &&
     * binds tighter than ||, a child matches either as a TextView whose text equals the argument
     * or as any view whose content description equals it; that second case is how the icon-only
     * toggle is found.
     */
    private static View childWithText(ViewGroup group, CharSequence text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText())
                    || text.equals(child.getContentDescription())) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void exitItemStopsRadioAndClosesApp() {
        MainActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getTitle(), toolbar.getTitle());

        // Runs the exit item as if it were picked from the menu; true means a handler consumed it.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_exit, 0));

        assertEquals(RadioService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void navigationItemsOpenTheirScreensAndCloseDrawer() {
        MainActivity activity = start();
        ViewGroup nav = activity.findViewById(R.id.navigationView);
        View drawer = activity.drawerLayout.findDrawerWithGravity(Gravity.START);
        int[] titles = {R.string.consultar_saldo, R.string.privacidad, R.string.seguridad};
        Class<?>[] screens = {consultarsaldo.class, privacidad.class, seguridad.class};
        // Titles and screens are paired by index, so the i-th drawer entry must start the i-th
        // class; for example, consultar_saldo must open consultarsaldo.
        for (int i = 0; i < titles.length; i++) {
            // The drawer is reopened on each pass because the previous click is expected to have
            // closed it.
            activity.drawerLayout.openDrawer(drawer);
            settle();
            childWithText(nav, activity.getString(titles[i])).performClick();
            settle();

            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertFalse(DrawerLayout.isDrawerOpen(drawer));
        }
    }

    @Test
    public void toggleOpensDrawerAndBackClosesIt() {
        MainActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View drawer = activity.drawerLayout.findDrawerWithGravity(Gravity.START);
        // The toggle is found by its content description, so a null result here means the
        // open-menu description is absent.
        View toggle = childWithText(toolbar, activity.getString(R.string.abrir_menu));
        assertTrue(toggle instanceof ImageButton);

        toggle.performClick();
        settle();
        assertTrue(DrawerLayout.isDrawerOpen(drawer));
        assertTrue(drawer.isShown());
        // While the drawer is open, the toggle's description switches to the close-menu text. The
        // last assertion checks that it switches back after back is pressed.
        assertEquals(activity.getString(R.string.cerrar_menu), toggle.getContentDescription());

        // With the drawer open, back only closes it and must not finish the activity.
        activity.onBackPressed();
        settle();
        assertFalse(DrawerLayout.isDrawerOpen(drawer));
        assertFalse(drawer.isShown());
        assertFalse(activity.isFinishing());
        assertNotNull(childWithText(toolbar, activity.getString(R.string.abrir_menu)));
    }

    @Test
    public void backGoesBackInPageThenRunsAdFlowOnceThenLeaves() {
        MainActivity activity = start();
        // Two history entries let the web view go back once before back presses fall through to
        // the activity.
        shadowOf(activity.webView).pushEntryToHistory("http://127.0.0.1/lista");
        shadowOf(activity.webView).pushEntryToHistory("http://127.0.0.1/otra");

        // The first back press moves within the page history, so no ad flag is set and the
        // activity does not finish.
        activity.onBackPressed();
        assertFalse(activity.adShown);
        assertFalse(activity.isFinishing());

        // With the history spent, the second back press runs the ad flow (adShown) and still keeps
        // the activity. Only the third back press finishes it.
        activity.onBackPressed();
        assertTrue(activity.adShown);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
