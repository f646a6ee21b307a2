/* Stand-in for the audio output device (a device, not rebuilt): takes the stream's bytes at their pace and counts the time played; nothing decodes or sounds. */
package unnamed;

public final class AudioOutput {
    private long playedUs;
    private long startNanos = -1;
    private long startPlayedUs;

    public void play() {
        if (startNanos < 0) {
            startNanos = System.nanoTime();
            startPlayedUs = playedUs;
        }
    }

    public void pause() {
        startNanos = -1;
    }

    /** Takes up to length bytes playing at bytesPerSecond, as many as the time since play() allows plus 100 ms; none while paused. */
    public int write(byte[] data, int offset, int length, int bytesPerSecond) {
        if (startNanos < 0) {
            return 0;
        }
        long roomUs = startPlayedUs + (System.nanoTime() - startNanos) / 1000 + 100000 - playedUs;
        int taken = (int) Math.min(length, Math.max(0, roomUs) * bytesPerSecond / 1000000);
        playedUs += taken * 1000000L / bytesPerSecond;
        return taken;
    }

    public long getPositionUs() {
        return playedUs;
    }
}
