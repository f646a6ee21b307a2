/*
 * Runs a PrefsMigration through MigrateAllContinuation and then through the
 * MigrateKeysContinuation it queues. The checks are that migrated keys leave the old preferences
 * file and that the file is deleted only once nothing remains. DONE is a completion that returns
 * its result unchanged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MigrateKeysContinuationTest {
    private static final ContinuationBase DONE = new ContinuationBase(null) {
        @Override
        public Object invokeSuspend(Object result) {
            return result;
        }
    };

    /** Migrates keys of the file "old" into "x", runs the queued cleanup; true if the file is left. */
    private static boolean migrate(Set<String> keys) {
        // The file "old" gets a=1 and b=2. The migration appends a's value to the incoming data,
        // so "x" becomes "x1", and it queues exactly one cleanup into cleanups.
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("old", Context.MODE_PRIVATE);
        prefs.edit().putString("a", "1").putString("b", "2").commit();
        PrefsMigration migration = new PrefsMigration(context, "old", keys, () -> prefs,
                (view, data, continuation) -> data + view.prefs.getString("a", ""));
        ArrayList<Object> cleanups = new ArrayList<>();
        assertEquals("x1", new MigrateAllContinuation(List.of(migration), cleanups, null).invoke("x", DONE));
        ((MigrateKeysContinuation) cleanups.get(0)).invoke(DONE);
        assertFalse(prefs.contains("a"));
        return new File(context.getDataDir(), "shared_prefs/old.xml").exists();
    }

    @Test
    public void removesTheMigratedKeysAndKeepsAFileThatStillHoldsOthers() {
        // A mutable set, because the cleanup empties it. Only a is migrated, so b keeps the file
        // alive.
        Set<String> keys = new HashSet<>(Set.of("a"));
        assertTrue(migrate(keys));
        assertTrue(keys.isEmpty());
    }

    @Test
    public void deletesTheFileOnceEveryKeyIsGone() {
        // With null keys, the file no longer exists after the cleanup.
        assertFalse(migrate(null));
    }
}
