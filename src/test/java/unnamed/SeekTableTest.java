/*
 * Tests SeekTable.getSeekPoints before and after its arrays are filled: a time maps to frame
 * numbers in positions, each point's position comes from timesUs, and an exact or past-the-end hit
 * gives one point, otherwise a bracketing pair.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SeekTableTest {
    private static void assertPoint(SeekPoint point, long timeUs, long position) {
        assertEquals(timeUs, point.timeUs);
        assertEquals(position, point.position);
    }

    @Test
    public void seekPointsBracketTheRequestedTime() {
        // 250 frames of 1/25 s: 10 s, 40 ms a frame; an audio stream numbered 12
        SeekTable table = new SeekTable(12, new StreamHeader(0x73647561, 1, 25, 250), null);
        // 250 frames × 40 ms = 10 s.
        assertEquals(10_000_000L, table.durationUs);
        assertEquals(0x62773231, table.channelCount);
        // With seekState left unset, any time gives one point at time 0 with position -1.
        SeekPoints unset = table.getSeekPoints(5_000_000L);
        assertSame(unset.first, unset.second);
        assertPoint(unset.first, 0, -1);

        table.seekState = 1;
        table.positions = new int[] {0, 25, 50};
        table.timesUs = new long[] {100, 200, 300};
        // 1 s is frame 25, index 1, so the point is 25 × 40 ms with position timesUs[1] = 200.
        SeekPoints exact = table.getSeekPoints(1_000_000L);
        assertSame(exact.first, exact.second);
        assertPoint(exact.first, 1_000_000L, 200);
        // 1.5 s is frame 37.5, which falls between indexes 1 and 2.
        SeekPoints between = table.getSeekPoints(1_500_000L);
        assertPoint(between.first, 1_000_000L, 200);
        assertPoint(between.second, 2_000_000L, 300);
        // 3 s is frame 75, past the last entry 50, so only that entry comes back.
        SeekPoints last = table.getSeekPoints(3_000_000L);
        assertSame(last.first, last.second);
        assertPoint(last.first, 2_000_000L, 300);
    }
}
