/*
 * Runs a two-thread audio player. Calls on the application thread change playbackInfo at once,
 * count a pending ack and post a numbered message to the Internal thread. That thread loads the
 * first playlist source, feeds its buffered chunks to an AudioOutput on a 10 ms tick, and sends
 * state, error and ack counts back through applicationHandler. handleUpdate applies a reported
 * state only once pendingOperationAcks is back at zero, while metadata goes to the listeners at
 * once. Calls must come from the thread of applicationLooper.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player. Its state is masked at once on the application thread, where the listeners are
 * called; the playback thread behind internalPlayer does the work and posts each change back
 * with the number of operations it acknowledges. A change counts once none is pending.
 */
public final class PlayerImpl {
    public final Looper applicationLooper;
    public final CopyOnWriteArrayList<PlaybackListener> listeners = new CopyOnWriteArrayList<>();
    public final ArrayList<MediaSourceInfo> mediaSourceHolderSnapshots = new ArrayList<>();
    public final boolean useLazyPreparation = true;
    public final TimelineWindow window = new TimelineWindow();
    public final TimelinePeriod period = new TimelinePeriod();
    public final TrackSelectionResult emptyTrackSelectorResult = new TrackSelectionResult();
    public ShuffleOrder shuffleOrder = new ShuffleOrder(new Random());
    public PlaybackState playbackInfo = new PlaybackState(emptyTrackSelectorResult);
    public int maskingWindowIndex = -1;
    public long maskingWindowPositionMs;
    /**
     * Operations sent to the playback thread and not yet acknowledged; each report subtracts its
     * arg1, and the reported state is applied only at zero.
     */
    public int pendingOperationAcks;
    public final Internal internalPlayer;
    private final Handler applicationHandler;
    private boolean released;

    public PlayerImpl(PlayerBuilder builder) {
        applicationLooper = builder.looper;
        // A method reference to handleUpdate, so every message the playback thread posts is
        // handled on the application looper.
        applicationHandler = new Handler(applicationLooper, this::handleUpdate);
        internalPlayer = new Internal();
    }

    public void verifyApplicationThread() {
        if (Looper.myLooper() != applicationLooper) {
            throw new IllegalStateException("Player accessed on the wrong thread");
        }
    }

    public boolean isPlaying() {
        // 3 is ready in PlaybackState's numbering; buffering (2) with playWhenReady true doesn't
        // count as playing.
        return playbackInfo.playbackState == 3 && playbackInfo.playWhenReady;
    }

    /** The milliseconds played of the current source. */
    public long getCurrentPosition() {
        verifyApplicationThread();
        return getContentPositionInternal(playbackInfo);
    }

    public long getCurrentPositionUsInternal(PlaybackState info) {
        if (info.timeline.isEmpty()) {
            return MediaUtil.msToUs(maskingWindowPositionMs);
        }
        // With no ack pending, the playback thread's live position is read; while operations are
        // in flight, the masked state's position is used. E.g. 2500000 µs gives 2500 ms.
        return pendingOperationAcks == 0 ? internalPlayer.positionUs : info.positionUs;
    }

    public long getContentPositionInternal(PlaybackState info) {
        return MediaUtil.usToMs(getCurrentPositionUsInternal(info));
    }

    public int getCurrentWindowIndexInternal(PlaybackState info) {
        return info.timeline.isEmpty() ? maskingWindowIndex : info.timeline.getPeriodByUid(info.periodId.periodUid, period).windowIndex;
    }

    public static PlaybackState maskPlaybackState(PlaybackState info, int playbackState) {
        return info.copyWithPlaybackState(playbackState);
    }

    public void setPlayWhenReady(int reason, boolean playWhenReady) {
        verifyApplicationThread();
        if (playbackInfo.playWhenReady == playWhenReady) {
            return;
        }
        pendingOperationAcks++;
        internalPlayer.handler.handler.obtainMessage(1, playWhenReady ? 1 : 0, 0).sendToTarget();
        // The masked state is applied at once, so isPlaying sees the new value before the playback
        // thread acknowledges it.
        updatePlaybackInfo(playbackInfo.copyWithPlayWhenReady(playWhenReady), 0, false, 5, -9223372036854775807L, -1);
    }

    /** Shows info as the player's state and tells the listeners what changed. */
    public void updatePlaybackInfo(PlaybackState info, int timelineChangeReason, boolean positionDiscontinuity,
                                   int discontinuityReason, long discontinuityWindowStartPositionUs, int oldMaskingWindowIndex) {
        PlaybackState old = playbackInfo;
        playbackInfo = info;
        // Listeners hear only moves into or out of buffering (2); e.g. going from 2 to 3 reports
        // false, and going from 3 to 4 reports nothing.
        if ((old.playbackState == 2) != (info.playbackState == 2)) {
            for (PlaybackListener listener : listeners) {
                listener.onBufferingChanged(info.playbackState == 2);
            }
        }
        // Compared by reference, so an error carried over by later copies is reported once, and a
        // new error object is reported even when it is equal.
        if (info.playbackError != null && info.playbackError != old.playbackError) {
            for (PlaybackListener listener : listeners) {
                listener.onPlayerError(info.playbackError);
            }
        }
    }

    /** Stops the playback thread and its connection; no listener is called after. */
    public void release() {
        verifyApplicationThread();
        released = true;
        // Drops updates already queued for handleUpdate; any posted later are ignored by the
        // released check.
        applicationHandler.removeCallbacksAndMessages(null);
        internalPlayer.handler.handler.sendEmptyMessage(7);
    }

    /** Message 0: a state (arg2), its error and acks (arg1) from the playback thread; 1: metadata reached in playback. */
    private boolean handleUpdate(Message message) {
        if (released) {
            return true;
        }
        if (message.what == 1) {
            for (PlaybackListener listener : listeners) {
                listener.onMetadataChanged((MetadataEvent) message.obj);
            }
        } else if ((pendingOperationAcks -= message.arg1) == 0) {
            // A null obj clears an earlier error, since the error is copied as given.
            PlaybackState info = maskPlaybackState(playbackInfo, message.arg2).copyWithPlaybackError((PlaybackException) message.obj);
            updatePlaybackInfo(info, 0, false, 0, -9223372036854775807L, -1);
        }
        return true;
    }

    /**
     * The playback thread. Message 17 sets the playlist, 29 prepares, 1 sets play-when-ready, 2
     * does the work every 10 ms while buffering or ready, 7 releases. It plays the first source.
     */
    public final class Internal implements Handler.Callback {
        public final HandlerWrapper handler;
        public volatile long positionUs;
        private final HandlerThread thread = new HandlerThread("Playback");
        private List<MediaSourceHolder> holders = new ArrayList<>();
        private BaseMediaSource.Loader loader;
        private AudioOutput output = new AudioOutput();
        private boolean prepared;
        private boolean playWhenReady;
        private int state = 1;
        private int acks;
        private PlaybackException error;

        Internal() {
            thread.start();
            handler = new HandlerWrapper(new Handler(thread.getLooper(), this));
        }

        @Override
        public boolean handleMessage(Message message) {
            int oldState = state;
            switch (message.what) {
                // A new playlist restarts playback only once prepared; before that, it is stored
                // until message 29 comes.
                case 17:
                    holders = ((MediaSourceListUpdate) message.obj).holders;
                    acks++;
                    if (prepared) {
                        startSource();
                    }
                    break;
                case 29:
                    prepared = true;
                    acks++;
                    startSource();
                    break;
                case 1:
                    playWhenReady = message.arg1 != 0;
                    acks++;
                    break;
                case 2:
                    doSomeWork();
                    break;
                case 7:
                    stopSource();
                    // Returns before the report below, so release sends nothing back; the
                    // application side has already set released.
                    thread.quit();
                    return true;
            }
            // A report goes out for each acknowledged operation or state change; work ticks that
            // change neither send nothing.
            if (acks > 0 || state != oldState) {
                applicationHandler.obtainMessage(0, acks, state, error).sendToTarget();
                acks = 0;
            }
            return true;
        }

        private void startSource() {
            stopSource();
            error = null;
            output = new AudioOutput();
            positionUs = 0L;
            // An empty playlist goes straight to ended (4) without loading; otherwise buffering
            // (2) starts with the first holder only.
            state = holders.isEmpty() ? 4 : 2;
            if (state == 2) {
                loader = holders.get(0).mediaSource.prepare();
                // Removing queued work messages first keeps a single 10 ms tick loop after a
                // restart instead of two.
                handler.handler.removeMessages(2);
                handler.handler.sendEmptyMessage(2);
            }
        }

        private void stopSource() {
            if (loader != null) {
                loader.release();
                loader = null;
            }
            output.pause();
        }

        /** Hands the buffer's audio to the output, metadata to the application as playback reaches it, and sets the state. */
        private void doSomeWork() {
            if (loader == null) {
                return;
            }
            Object item;
            // peek before poll: an item leaves the buffer only once it is fully handled, so a
            // partly written chunk or a stopping item stays at the head for the checks below.
            while ((item = loader.buffer.peek()) != null) {
                if (item instanceof MetadataEvent) {
                    applicationHandler.obtainMessage(1, item).sendToTarget();
                } else if (item instanceof BaseMediaSource.Chunk && state == 3 && playWhenReady) {
                    BaseMediaSource.Chunk chunk = (BaseMediaSource.Chunk) item;
                    output.play();
                    // The count that write returns moves the offset on; e.g. 4000 of 10000 bytes
                    // moves it to 4000, and the break keeps the chunk for the next tick.
                    chunk.offset += output.write(chunk.data, chunk.offset, chunk.data.length - chunk.offset, chunk.bytesPerSecond);
                    if (chunk.offset < chunk.data.length) {
                        break;
                    }
                } else {
                    break;
                }
                loader.buffer.poll();
            }
            positionUs = output.getPositionUs();
            // An error stops the source and returns to idle. prepared is cleared, so a new
            // playlist isn't started until message 29 comes again, and no further tick is
            // scheduled.
            if (item instanceof PlaybackException) {
                error = (PlaybackException) item;
                prepared = false;
                stopSource();
                state = 1;
                return;
            }
            if (item == BaseMediaSource.END) {
                stopSource();
                state = 4;
                return;
            }
            // Playback starts once half a second is buffered, or the rest of the stream.
            if (item == null) {
                state = 2;
            } else if (state == 2 && bufferedUs() >= 500000L) {
                state = 3;
            }
            if (state != 3 || !playWhenReady) {
                output.pause();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
            handler.handler.sendEmptyMessage(2);
        }

        private long bufferedUs() {
            long us = 0L;
            // Sums the play time left in the queued chunks; e.g. 8000 bytes left at 16000 bytes
            // per second adds 500000 µs, which alone meets the threshold.
            for (Object item : loader.buffer) {
                if (item instanceof BaseMediaSource.Chunk) {
                    BaseMediaSource.Chunk chunk = (BaseMediaSource.Chunk) item;
                    us += (chunk.data.length - chunk.offset) * 1000000L / chunk.bytesPerSecond;
                } else if (!(item instanceof MetadataEvent)) {
                    // Long.MAX_VALUE meets the ready threshold at once when an error or END is
                    // already queued.
                    return Long.MAX_VALUE;
                }
            }
            return us;
        }
    }
}
