/*
 * Checks MainActivity's lifecycle scope when terms are accepted and auth.currentUser starts null.
 * With no user, work launched in the scope must set a current user, and destroy must cancel the
 * scope's job. With a user already present, the scope must never be created and the user stays
 * unchanged.
 */
package com.cylatia.newemisorapp;

import static org.junit.Assert.*;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BackgroundSignInTest {
    private final FirebaseAuth auth = FirebaseAuth.getInstance();

    @Before
    public void setUp() {
        RuntimeEnvironment.getApplication().getSharedPreferences("appPreferences", 0)
                .edit().putBoolean("termsAccepted", true).commit();
        auth.currentUser = null;
    }

    @Test
    public void startWithoutUserSignsInUntilDestroyed() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // Polls up to 500 × 10 ms, about 5 s, because the sign-in completes off the test thread.
        for (int i = 0; i < 500 && auth.currentUser == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull(auth.currentUser);
        // The scope is read back from the lifecycle registry; its job must stay live while the
        // activity exists and be cancelled by destroy.
        LifecycleCoroutineScopeImpl scope = (LifecycleCoroutineScopeImpl) controller.get().lifecycleRegistry.internalScopeRef.get();
        assertFalse(scope.context.job.cancelled);
        controller.destroy();
        assertTrue(scope.context.job.cancelled);
    }

    @Test
    public void signedInUserLaunchesNothing() {
        auth.currentUser = "user";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        // A null scope ref shows that nothing was launched in the lifecycle scope for a signed-in
        // user.
        assertNull(main.lifecycleRegistry.internalScopeRef.get());
        assertEquals("user", auth.currentUser);
    }
}
