/*
 * Tests RetryHandler.handle with a CatchAction that records what it gets: when the upstream lambda
 * throws, the handler sees that exception and handle rethrows it; when it returns normally, the
 * handler sees a null cause.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import kotlin.Unit;
import org.junit.Test;

public class RetryHandlerTest {
    /**
     * Slot 0 holds the collector and slot 1 the cause that the handler last received.
     */
    private final Object[] seen = new Object[2];
    private final CatchAction handler = (collector, cause, k) -> {
        seen[0] = collector;
        seen[1] = cause;
        return Unit.INSTANCE;
    };
    private final ContinuationBase caller = new ContinuationBase(null) {
        @Override
        public Object invokeSuspend(Object result) {
            return result;
        }
    };

    @Test
    public void handlerSeesTheFailureWhichStillPropagates() {
        IllegalStateException boom = new IllegalStateException("boom");
        RetryHandler retry = new RetryHandler((c, k) -> { throw boom; }, handler);
        // assertThrows returns what was thrown, so this checks that the same instance escapes, not
        // a wrapper.
        assertEquals(boom, assertThrows(IllegalStateException.class, () -> retry.handle((v, k) -> v, caller)));
        assertEquals(boom, seen[1]);
    }

    @Test
    public void onCompletionHandlerGetsNoCauseAndACollectorReleasedAfterwards() {
        assertEquals(Unit.INSTANCE, new RetryHandler((c, k) -> Unit.INSTANCE, handler).handle((v, k) -> v, caller));
        assertNull(seen[1]);
        // The collector kept from inside the handler rejects a value once handle has returned.
        assertThrows(IllegalStateException.class, () -> ((ValueCollector) seen[0]).accept(1, caller));
    }
}
