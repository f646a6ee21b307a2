/*
 * Tests the terms screen. Accepting needs the ads checkbox, and also the PIPL checkbox only when
 * it is shown, which it is under the zh-rCN qualifier. The screen's dialog requests the
 * notification permission and reports the result in a toast. accept() sets both boxes and presses
 * the accept button. A refused attempt leaves a toast, no stored flag and the screen open; an
 * accepted one stores termsAccepted, starts MainActivity and finishes.
 */
package com.cylatia.newemisorapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TermsActivityTest {

    /**
     * Reads the flag that acceptance writes; false when it is absent.
     */
    private static boolean accepted(Activity activity) {
        return activity.getSharedPreferences("appPreferences", 0).getBoolean("termsAccepted", false);
    }

    private static void accept(Activity activity, boolean ads, boolean pipl) {
        ((CheckBox) activity.findViewById(R.id.checkbox_ads)).setChecked(ads);
        ((CheckBox) activity.findViewById(R.id.checkboxPipl)).setChecked(pipl);
        activity.findViewById(R.id.buttonAccept).performClick();
    }

    /**
     * A refusal keeps the screen open, which lets each test call accept again with other boxes
     * ticked.
     */
    private static void assertRefused(Activity activity) {
        assertEquals(activity.getString(R.string.marque_las_casillas), ShadowToast.getTextOfLatestToast());
        assertFalse(accepted(activity));
        assertFalse(activity.isFinishing());
    }

    private static void assertAccepted(Activity activity) {
        assertTrue(accepted(activity));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void acceptNeedsTheAdsBoxWhilePiplIsHidden() {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        assertEquals(View.GONE, terms.findViewById(R.id.checkboxPipl).getVisibility());
        // With the PIPL box hidden, ticking it alone is not enough, while ticking ads alone
        // succeeds, so the hidden box's state is ignored.
        accept(terms, false, true);
        assertRefused(terms);
        accept(terms, true, false);
        assertAccepted(terms);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void acceptNeedsBothBoxesWhenPiplShows() {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        assertEquals(View.VISIBLE, terms.findViewById(R.id.checkboxPipl).getVisibility());
        accept(terms, true, false);
        assertRefused(terms);
        accept(terms, true, true);
        assertAccepted(terms);
    }

    @Test
    public void dialogRequestsNotificationsAndResultsAreReported() {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        // The positive button of the dialog shown at start must lead to a permission request with
        // code 100 for POST_NOTIFICATIONS only.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(terms).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, request.requestedPermissions);

        String[] two = {Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.NFC};
        // Results are passed in directly: 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED. All
        // granted gives permisos1, and a single denial among two gives permisos_no_otorgados.
        terms.onRequestPermissionsResult(100, two, new int[]{0, 0});
        assertEquals(terms.getString(R.string.permisos1), ShadowToast.getTextOfLatestToast());
        terms.onRequestPermissionsResult(100, two, new int[]{0, -1});
        assertEquals(terms.getString(R.string.permisos_no_otorgados), ShadowToast.getTextOfLatestToast());
        // Empty arrays also count as not granted. A total of 3 toasts shows that each result call
        // showed exactly one.
        terms.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(terms.getString(R.string.permisos_no_otorgados), ShadowToast.getTextOfLatestToast());
    }
}
