/*
 * Runs internet radio playback as a service. onStartCommand handles the stop and play/pause
 * actions sent by the notification buttons. It stores station, city and country labels from intent
 * extras, and when a URL extra is present it builds the player once. URLs containing a particular
 * API host are first fetched over HTTP with an asynchronous callback; other URLs go straight to
 * playStream. playStream picks an HLS or a progressive source, makes it the player's only source,
 * prepares and starts the player, and posts the foreground notification. The label fields,
 * songTitle and player are shared state read by the notification builders and by onDestroy.
 */
package com.cylatia.newemisorapp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.media3.exoplayer.hls.HlsMediaSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;

import unnamed.Allocator;
import unnamed.Assertions;
import unnamed.AudioAttributes;
import unnamed.BaseMediaSource;
import unnamed.ClippingConfiguration;
import unnamed.DefaultExtractorsFactory;
import unnamed.ExtractorFactoryAdapter;
import unnamed.HandlerMessage;
import unnamed.HandlerWrapper;
import unnamed.HlsStreamSource;
import unnamed.HttpSourceFactory;
import unnamed.IllegalSeekException;
import unnamed.ImageDownsampler;
import unnamed.ImmutableList;
import unnamed.LiveConfigBuilder;
import unnamed.LiveConfiguration;
import unnamed.LoadErrorHandlingPolicy;
import unnamed.LocalConfiguration;
import unnamed.MediaItem;
import unnamed.MediaPeriodId;
import unnamed.MediaSourceHolder;
import unnamed.MediaSourceInfo;
import unnamed.MediaSourceListUpdate;
import unnamed.MediaUtil;
import unnamed.MetadataEvent;
import unnamed.NotificationCompatBuilder;
import unnamed.PlaybackListener;
import unnamed.PlaybackListenerImpl;
import unnamed.PlaybackState;
import unnamed.PlayerBuilder;
import unnamed.PlayerImpl;
import unnamed.PlaylistParserFactory;
import unnamed.PlaylistTimeline;
import unnamed.PlaylistTracker;
import unnamed.ProgressiveMediaSource;
import unnamed.RequestConfig;
import unnamed.RequestMetadata;
import unnamed.ServiceBinder;
import unnamed.SharedCallback;
import unnamed.ShuffleOrder;
import unnamed.StartRunnable;
import unnamed.StringMatching;
import unnamed.TimeoutRunnable;
import unnamed.Timeline;
import unnamed.TimelinePeriod;
import unnamed.TimelineWindow;
import unnamed.TrackGroups;
import unnamed.TrackSelectionResult;

public final class RadioService extends Service implements PlaybackListener {
    /**
     * Set true on every onStartCommand and false in onDestroy; static, so one value is shared by
     * all instances of the class.
     */
    public static boolean running;
    /**
     * Main-looper handler on which startRunnable is posted, and from which onDestroy removes it
     * and any pendingTimeout.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final long updateIntervalMs = 1000L;
    public Integer foregroundId;
    /**
     * Null means no title is known; playStream and updateNotification then substitute the
     * localized no-title string.
     */
    public String songTitle;
    /**
     * These three labels start empty. onStartCommand treats empty as unknown and falls back to
     * localized labels, and it overwrites them with each start's extras so later starts and
     * notifications reuse them.
     */
    public String country = "";
    public String station = "";
    public String city = "";

    /**
     * Created only the first time onStartCommand receives a non-empty URL extra and null until
     * then. buildNotification, the pause action and onDestroy check for null; playStream
     * dereferences it directly, so it has to run after that creation.
     */
    public PlayerImpl player;

    public final ServiceBinder binder = new ServiceBinder(this);

    /**
     * Posted once to the main handler when the player is built, and removed in onDestroy.
     */
    public final StartRunnable startRunnable = new StartRunnable(this, 14);
    /**
     * Null when nothing is pending; only onDestroy removes it from the handler and clears it.
     */
    public TimeoutRunnable pendingTimeout;

    /**
     * Builds the custom-layout notification showing "country - station - city" above the song
     * title. Its play/pause and stop buttons send PAUSE_SERVICE and STOP_SERVICE back to this
     * service, and tapping the body opens MainActivity. The button icon, label, ongoing flag and
     * light all follow whether the player is playing right now, and a null player counts as not
     * playing.
     */
    public final Notification buildNotification(String country, String station, String city, String songTitle, String channelId) {
        Intent stopIntent = new Intent(this, RadioService.class);
        stopIntent.setAction("STOP_SERVICE");

        Intent pauseIntent = new Intent(this, RadioService.class);
        pauseIntent.setAction("PAUSE_SERVICE");

        // All three PendingIntents use request code 0; the two service intents differ by action,
        // so the system keeps them as distinct PendingIntents instead of one replacing the other.
        final PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                new Intent(this, MainActivity.class),
                PendingIntent.FLAG_IMMUTABLE
        );
        final PendingIntent pausePendingIntent = PendingIntent.getService(this, 0, pauseIntent, PendingIntent.FLAG_IMMUTABLE);
        final PendingIntent stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_radio2);

        // Read once so that the icon, label, ongoing flag and light settings all agree.
        final boolean isPlaying = player != null && player.isPlaying();
        final int icon = isPlaying ? R.drawable.ic_pause : R.drawable.ic_play;
        final String text = isPlaying ? "Pause" : "Play";

        // The same RemoteViews is used below for both the collapsed and the expanded layout.
        RemoteViews customView = new RemoteViews(getPackageName(), R.layout.custom_notification);
        customView.setTextViewText(R.id.titleTextView, country + " - " + station + " - " + city);
        customView.setTextViewText(R.id.songTitleTextView, songTitle);
        customView.setImageViewBitmap(R.id.radioIcon, bitmap);
        customView.setImageViewResource(R.id.playPauseButton, icon);
        customView.setTextViewText(R.id.textView12, text);
        customView.setOnClickPendingIntent(R.id.playPauseButton, pausePendingIntent);
        customView.setOnClickPendingIntent(R.id.stopButton, stopPendingIntent);

        NotificationCompatBuilder builder = new NotificationCompatBuilder(this, channelId);
        builder.priority = Notification.PRIORITY_MAX;
        builder.notification.icon = R.drawable.ic_radio2;
        builder.contentIntent = pendingIntent;
        builder.contentView = customView;
        builder.bigContentView = customView;
        // The ongoing flag is set only while playing, so a paused notification can be dismissed.
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, isPlaying);

        final Notification notification = builder.notification;

        // While playing, the light blinks blue, 1000 ms on and 1000 ms off. Otherwise the light
        // fields are zeroed and FLAG_SHOW_LIGHTS is cleared, because the same notification id 1 is
        // reposted as the play state changes.
        if (isPlaying) {
            notification.ledARGB = Color.BLUE;
            notification.ledOnMS = 1000;
            notification.ledOffMS = 1000;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        } else {
            notification.ledARGB = 0;
            notification.ledOnMS = 0;
            notification.ledOffMS = 0;
            notification.flags &= ~Notification.FLAG_SHOW_LIGHTS;
        }

        return builder.build();
    }

    /**
     * Registers a channel: notify=true gives high importance, and false gives low importance with
     * the sound removed. It is called on every playStream and updateNotification, and the system
     * accepts repeated registration of an existing id. NotificationChannel requires API 26 or
     * later.
     */
    public final void createNotificationChannel(String channelId, String name, boolean notify) {
        int importance = notify ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel = new NotificationChannel(channelId, name, importance);
        channel.enableLights(true);
        channel.setLightColor(Color.BLUE);
        if (!notify)
            channel.setSound(null, null);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null)
            notificationManager.createNotificationChannel(channel);
    }

    /**
     * Builds a media item and source for url, replaces the player's playlist with that single
     * source, prepares the player if it is inactive, sets play-when-ready, and promotes the
     * service to the foreground. The playlist steps compute a masked playback state on the calling
     * thread and hand the real change to the internal player's handler, so all of it must run on
     * the player's application thread.
     */
    public final void playStream(String url, boolean requiresParameters) {
        // No DRM configuration is used for either the HLS or the progressive source.
        RequestConfig drmConfig = RequestConfig.NONE;

        // Lógica de User-Agent específica para Zeno.fm
        String userAgent = "Mozilla/5.0";
        // URLs that contain the matched host get a full desktop browser user agent; all other URLs
        // send the short default.
        if (StringMatching.contains(url, "zeno.fm")) {
            userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";
        }

        // Configurar la fuente de datos HTTP
        HttpSourceFactory dataSourceOptions = new HttpSourceFactory(0);
        dataSourceOptions.userAgent = userAgent;
        // Lets the stream follow redirects that switch between http and https.
        dataSourceOptions.allowCrossProtocolRedirects = true;
        BaseMediaSource mediaSource;

        // Crear MediaItem
        Allocator clippingBuilder = new Allocator(4);
        LiveConfigBuilder liveConfigBuilder = new LiveConfigBuilder();
        Uri mediaUri = Uri.parse(url);
        LocalConfiguration localConfig;
        if (mediaUri != null) {
            localConfig = new LocalConfiguration(mediaUri, ImmutableList.EMPTY);
        } else {
            localConfig = null;
        }
        // The media item has an empty id and default clipping and live settings. Its local
        // configuration carries only the URI and an empty stream-key list.
        MediaItem mediaItemEntry = new MediaItem(
                "",
                new ClippingConfiguration(clippingBuilder),
                localConfig,
                new LiveConfiguration(liveConfigBuilder),
                MetadataEvent.EMPTY,
                RequestMetadata.EMPTY);

        Log.d("RadioService", "Iniciando reproducción real: " + url);

        if (StringMatching.contains(url, ".m3u8") || requiresParameters) {
            // --- OPCIÓN A: Es HLS (.m3u8) o forzado por la emisora ---

            HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(dataSourceOptions);

            // Installs a default extractor factory when the HLS factory has none. It then copies
            // the factory's subtitle-parsing setting onto it, so both agree whichever path
            // supplied it.
            if (hlsFactory.extractorFactory == null) {
                SharedCallback extractorFactory = new SharedCallback(0);
                extractorFactory.subtitleParserFactory = new RequestConfig(20);
                hlsFactory.extractorFactory = extractorFactory;
            }
            SharedCallback extractorFactory = hlsFactory.extractorFactory;
            extractorFactory.parseSubtitlesDuringExtraction = hlsFactory.parseSubtitlesDuringExtraction;

            // Filtrar las listas de reproducción si hay claves de stream
            PlaylistParserFactory parserFactory = hlsFactory.playlistParserFactory;
            List streamKeys = localConfig.streamKeys;
            // When stream keys are present, playlists are parsed through a wrapper that keeps only
            // those keys. The media item here always has an empty key list, so the plain parser
            // factory is used.
            if (!streamKeys.isEmpty()) {
                parserFactory = new ImageDownsampler(29, parserFactory, streamKeys);
            }
            // The playlist tracker shares the factory's data source and error policy, so playlist
            // and segment loads behave alike.
            PlaylistTracker playlistTracker = new PlaylistTracker(
                    hlsFactory.hlsDataSourceFactory,
                    hlsFactory.loadErrorHandlingPolicy,
                    parserFactory);

            // Construir HLS
            mediaSource = new HlsStreamSource(
                    mediaItemEntry,
                    hlsFactory.hlsDataSourceFactory,
                    extractorFactory,
                    hlsFactory.compositeSequenceableLoaderFactory,
                    drmConfig,
                    hlsFactory.loadErrorHandlingPolicy,
                    playlistTracker,
                    hlsFactory.elapsedRealtimeOffsetMs,
                    hlsFactory.allowChunklessPreparation,
                    hlsFactory.metadataType);

        } else {
            // --- OPCIÓN B: Es Progresivo / SHOUTcast (AAC, MP3, etc.) ---

            // Fábrica de extractores
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // For non-HLS streams, the default extractors factory supplies the container parsers
            // that are tried against the stream bytes.
            ExtractorFactoryAdapter extractorAdapter = new ExtractorFactoryAdapter(extractorsFactory, 22);
            LoadErrorHandlingPolicy loadErrorPolicy = new LoadErrorHandlingPolicy(19);

            // Construir Progressive Media Source
            mediaSource = new ProgressiveMediaSource(mediaItemEntry, dataSourceOptions, extractorAdapter, drmConfig, loadErrorPolicy);
        }

        // Reproducir: asignar la fuente al reproductor
        PlayerImpl exoPlayer = player;

        // Throws unless called on the player's application thread; the same check guards each
        // later player call in this method.
        exoPlayer.verifyApplicationThread();
        List<BaseMediaSource> mediaSources = Collections.singletonList(mediaSource);
        exoPlayer.verifyApplicationThread();
        exoPlayer.verifyApplicationThread();
        exoPlayer.getCurrentWindowIndexInternal(exoPlayer.playbackInfo);
        exoPlayer.getCurrentPosition();
        // Counts one more operation for the internal thread to acknowledge, for the list message
        // posted below; preparing an inactive player adds another.
        exoPlayer.pendingOperationAcks++;
        // The snapshot list is cleared first, so any earlier source is replaced, not appended to.
        ArrayList holderSnapshots = exoPlayer.mediaSourceHolderSnapshots;
        holderSnapshots.clear();
        ArrayList holders = new ArrayList<>();
        for (int index = 0; index < mediaSources.size(); index++) {
            BaseMediaSource source = mediaSources.get(index);
            // Each holder wraps a source with the player's lazy-preparation setting. Its uid and
            // source go into the snapshot list at the same index, and the timeline below is built
            // from that list.
            MediaSourceHolder holder = new MediaSourceHolder(source, exoPlayer.useLazyPreparation);
            holders.add(holder);
            holderSnapshots.add(index, new MediaSourceInfo(holder.uid, holder.mediaSource));
        }

        // Nuevo orden aleatorio con la cantidad de fuentes agregadas
        ShuffleOrder currentShuffleOrder = exoPlayer.shuffleOrder;
        // The new shuffle order is seeded from the current order's generator and sized to the
        // holder count, which is 1 here.
        int holderCount = holders.size();
        long seed = currentShuffleOrder.random.nextLong();
        Random random = new Random(seed);
        exoPlayer.shuffleOrder = new ShuffleOrder(random).cloneAndInsert(holderCount);

        // The timeline the new playlist will have is built now, before the internal thread
        // prepares anything, so the player state can be updated at once.
        PlaylistTimeline timeline = new PlaylistTimeline(exoPlayer.mediaSourceHolderSnapshots, exoPlayer.shuffleOrder);
        if (!timeline.isEmpty() && -1 >= timeline.windowCount) {
            throw new IllegalSeekException();
        }
        int startWindowIndex = timeline.getFirstWindowIndex(false);
        PlaybackState oldPlaybackInfo = exoPlayer.playbackInfo;
        Pair periodPosition = null;
        // With an empty timeline, the masking window index and position 0 are stored. Otherwise, a
        // valid start window keeps the sentinel position -9223372036854775807 (Long.MIN_VALUE +
        // 1); any other case uses the first window's default position converted from microseconds
        // to milliseconds. That position is then mapped to a period uid and a microsecond offset.
        if (timeline.isEmpty()) {
            exoPlayer.maskingWindowIndex = startWindowIndex;
            exoPlayer.maskingWindowPositionMs = 0L;
        } else {
            int windowIndex;
            long windowPositionMs;
            if (startWindowIndex != -1 && startWindowIndex < timeline.windowCount) {
                windowIndex = startWindowIndex;
                windowPositionMs = -9223372036854775807L;
            } else {
                windowIndex = timeline.getFirstWindowIndex(false);
                TimelineWindow window = exoPlayer.window;
                timeline.getWindow(windowIndex, window, 0L);
                windowPositionMs = MediaUtil.usToMs(window.defaultPositionUs);
            }
            periodPosition = timeline.getPeriodPositionUs(exoPlayer.window, exoPlayer.period, windowIndex, MediaUtil.msToUs(windowPositionMs));
        }
        // Throws if a non-empty timeline produced no period position, because the masking block
        // below dereferences it.
        Assertions.checkArgument(timeline.isEmpty() || periodPosition != null);

        // Ajustar la posición del estado de reproducción a la nueva línea de tiempo
        Timeline oldTimeline = oldPlaybackInfo.timeline;
        // Read before the timeline is swapped, since this position is relative to the old
        // timeline.
        long oldContentPositionMs = exoPlayer.getContentPositionInternal(oldPlaybackInfo);
        PlaybackState newPlaybackInfo = oldPlaybackInfo.copyWithTimeline(timeline);
        // Labeled block, so the unchanged-position case can leave early with only the timeline
        // swapped.
        maskPosition:
        {
            // An empty playlist moves to the placeholder period at the masking position, with
            // empty tracks and metadata and nothing buffered.
            if (timeline.isEmpty()) {
                MediaPeriodId placeholderPeriodId = PlaybackState.PLACEHOLDER_PERIOD_ID;
                long positionUs = MediaUtil.msToUs(exoPlayer.maskingWindowPositionMs);
                newPlaybackInfo = newPlaybackInfo.copyWithNewPosition(placeholderPeriodId, positionUs, positionUs, positionUs, 0L,
                        TrackGroups.EMPTY, exoPlayer.emptyTrackSelectorResult, ImmutableList.EMPTY).copyWithLoadingMediaPeriodId(placeholderPeriodId);
                newPlaybackInfo.bufferedPositionUs = newPlaybackInfo.positionUs;
            } else {
                // If the current period uid matches the one the start position maps to, the
                // existing period id is kept, including any ad fields it carries.
                Object oldPeriodUid = newPlaybackInfo.periodId.periodUid;
                boolean samePeriod = oldPeriodUid.equals(periodPosition.first);
                MediaPeriodId newPeriodId;
                if (!samePeriod) {
                    newPeriodId = new MediaPeriodId(periodPosition.first);
                } else {
                    newPeriodId = newPlaybackInfo.periodId;
                }
                long newContentPositionUs = (Long) periodPosition.second;
                long oldContentPositionUs = MediaUtil.msToUs(oldContentPositionMs);
                // The old position is moved from window time to period time by subtracting the
                // period's offset in its window. If it sits exactly at the period's end and one
                // microsecond past the new position, it is pulled back by one. Example: old
                // 5000000 us equals a duration of 5000000 and the new position is 4999999, so old
                // becomes 4999999 and the two compare equal.
                if (!oldTimeline.isEmpty()) {
                    oldContentPositionUs -= oldTimeline.getPeriodByUid(oldPeriodUid, exoPlayer.period).positionInWindowUs;
                    if (samePeriod && oldContentPositionUs - newContentPositionUs == 1L
                            && oldContentPositionUs == oldTimeline.getPeriodByUid(oldPeriodUid, exoPlayer.period).durationUs) {
                        oldContentPositionUs -= 1L;
                    }
                }
                // This branch covers the same period with an unchanged or forward position. The
                // else branch covers a new period or a backward move.
                if (samePeriod && newContentPositionUs >= oldContentPositionUs) {
                    // If the position is unchanged and the loading period is in the same window as
                    // the new period, the state is left as it is. Otherwise, loading restarts at
                    // the playing period, buffered up to its full duration or its ad duration.
                    if (newContentPositionUs == oldContentPositionUs) {
                        int loadingPeriodIndex = timeline.getIndexOfPeriod(newPlaybackInfo.loadingMediaPeriodId.periodUid);
                        if (loadingPeriodIndex != -1) {
                            TimelinePeriod loadingPeriod = exoPlayer.period;
                            timeline.getPeriod(loadingPeriodIndex, loadingPeriod, false);
                            int loadingWindowIndex = loadingPeriod.windowIndex;
                            TimelinePeriod newPeriod = exoPlayer.period;
                            timeline.getPeriodByUid(newPeriodId.periodUid, newPeriod);
                            if (loadingWindowIndex == newPeriod.windowIndex) {
                                break maskPosition;
                            }
                        }
                        timeline.getPeriodByUid(newPeriodId.periodUid, exoPlayer.period);
                        TimelinePeriod period = exoPlayer.period;
                        long maskedBufferedPositionUs;
                        if (newPeriodId.isAd()) {
                            maskedBufferedPositionUs = period.getAdDurationUs(newPeriodId.adGroupIndex, newPeriodId.adIndexInAdGroup);
                        } else {
                            maskedBufferedPositionUs = period.durationUs;
                        }
                        newPlaybackInfo = newPlaybackInfo.copyWithNewPosition(newPeriodId, newPlaybackInfo.positionUs, newPlaybackInfo.positionUs,
                                newPlaybackInfo.requestedContentPositionUs, maskedBufferedPositionUs - newPlaybackInfo.positionUs,
                                newPlaybackInfo.trackGroups, newPlaybackInfo.trackSelectorResult, newPlaybackInfo.staticMetadata).copyWithLoadingMediaPeriodId(newPeriodId);
                        newPlaybackInfo.bufferedPositionUs = maskedBufferedPositionUs;
                    } else {
                        // Moving forward by d microseconds uses up d of the buffered duration,
                        // floored at 0. Example: with 10 s buffered and a 4 s move forward, 6 s
                        // remain, and the buffered position becomes new position plus 6 s, but
                        // only when the loading period is the playing one; otherwise the previous
                        // buffered position stands.
                        Assertions.checkState(!newPeriodId.isAd());
                        long maskedTotalBufferedDurationUs = Math.max(0L, newPlaybackInfo.totalBufferedDurationUs - (newContentPositionUs - oldContentPositionUs));
                        long previousBufferedPositionUs = newPlaybackInfo.bufferedPositionUs;
                        long maskedBufferedPositionUs = newPlaybackInfo.loadingMediaPeriodId.equals(newPlaybackInfo.periodId)
                                ? newContentPositionUs + maskedTotalBufferedDurationUs
                                : previousBufferedPositionUs;
                        newPlaybackInfo = newPlaybackInfo.copyWithNewPosition(newPeriodId, newContentPositionUs, newContentPositionUs, newContentPositionUs,
                                maskedTotalBufferedDurationUs, newPlaybackInfo.trackGroups, newPlaybackInfo.trackSelectorResult, newPlaybackInfo.staticMetadata);
                        newPlaybackInfo.bufferedPositionUs = maskedBufferedPositionUs;
                    }
                } else {
                    // Throws if the target is an ad period. Tracks, selection and metadata are
                    // reset only when the period changed; loading restarts at the new position and
                    // nothing counts as buffered.
                    Assertions.checkState(!newPeriodId.isAd());
                    TrackGroups trackGroups = !samePeriod ? TrackGroups.EMPTY : newPlaybackInfo.trackGroups;
                    TrackSelectionResult trackSelectorResult = !samePeriod ? exoPlayer.emptyTrackSelectorResult : newPlaybackInfo.trackSelectorResult;
                    List staticMetadata;
                    if (!samePeriod) {
                        staticMetadata = ImmutableList.EMPTY;
                    } else {
                        staticMetadata = newPlaybackInfo.staticMetadata;
                    }
                    newPlaybackInfo = newPlaybackInfo.copyWithNewPosition(newPeriodId, newContentPositionUs, newContentPositionUs, newContentPositionUs, 0L,
                            trackGroups, trackSelectorResult, staticMetadata).copyWithLoadingMediaPeriodId(newPeriodId);
                    newPlaybackInfo.bufferedPositionUs = newContentPositionUs;
                }
            }
        }

        // State 1 is kept as it is. For a non-empty timeline, the current state is kept when there
        // is no start window, 2 is used for a start window inside the timeline and 4 for one past
        // its end. An empty timeline gives 4.
        int maskingPlaybackState;
        if (newPlaybackInfo.playbackState == 1) {
            maskingPlaybackState = 1;
        } else if (!timeline.isEmpty()) {
            if (startWindowIndex == -1) {
                maskingPlaybackState = newPlaybackInfo.playbackState;
            } else if (startWindowIndex < timeline.windowCount) {
                maskingPlaybackState = 2;
            } else {
                maskingPlaybackState = 4;
            }
        } else {
            maskingPlaybackState = 4;
        }
        PlaybackState maskedPlaybackInfo = PlayerImpl.maskPlaybackState(newPlaybackInfo, maskingPlaybackState);
        long startPositionUs = MediaUtil.msToUs(-9223372036854775807L);
        ShuffleOrder shuffleOrder = exoPlayer.shuffleOrder;
        // Message 17 passes the holders, shuffle order and start window and position to the
        // internal player's handler for its own thread. The masked state is applied at once; the
        // third argument is true only when the playing period uid changed and the old timeline was
        // not empty.
        exoPlayer.internalPlayer.handler.obtainMessage(17, new MediaSourceListUpdate(holders, shuffleOrder, startWindowIndex, startPositionUs)).sendToTarget();
        exoPlayer.updatePlaybackInfo(maskedPlaybackInfo, 0,
                !exoPlayer.playbackInfo.periodId.periodUid.equals(maskedPlaybackInfo.periodId.periodUid) && !exoPlayer.playbackInfo.timeline.isEmpty(),
                4, exoPlayer.getCurrentPositionUsInternal(maskedPlaybackInfo), -1);

        // Preparar el reproductor si está inactivo
        exoPlayer.verifyApplicationThread();
        PlaybackState currentPlaybackInfo = exoPlayer.playbackInfo;
        // Only a player in state 1, the inactive case named above, is prepared here. Its error is
        // cleared, the state is masked to 4 for an empty timeline or 2 otherwise, one more
        // acknowledgement is counted, and message 29 is posted to the internal thread.
        if (currentPlaybackInfo.playbackState == 1) {
            PlaybackState clearedPlaybackInfo = currentPlaybackInfo.copyWithPlaybackError(null);
            PlaybackState preparingPlaybackInfo = PlayerImpl.maskPlaybackState(clearedPlaybackInfo, clearedPlaybackInfo.timeline.isEmpty() ? 4 : 2);
            exoPlayer.pendingOperationAcks++;
            HandlerWrapper playerHandler = exoPlayer.internalPlayer.handler;
            HandlerMessage prepareMessage = HandlerWrapper.obtainSystemMessage();
            prepareMessage.message = playerHandler.handler.obtainMessage(29);
            prepareMessage.sendToTarget();
            exoPlayer.updatePlaybackInfo(preparingPlaybackInfo, 1, false, 5, -9223372036854775807L, -1);
        }

        exoPlayer.verifyApplicationThread();
        // Play-when-ready is set on every call, so a paused player resumes when a new stream is
        // chosen.
        exoPlayer.setPlayWhenReady(1, true);

        // Uses the high-importance alert channel and foreground notification id 1, the same id
        // that updateNotification later replaces.
        createNotificationChannel("radio_alert", "Radio Alert", true);
        String pais = country;
        String emisora = station;
        String ciudad = city;
        String titulo = songTitle;
        if (titulo == null) {
            titulo = getString(R.string.Sin_titulo_de_cancion);
        }

        startForeground(1, buildNotification(pais, emisora, ciudad, titulo, "radio_alert"));
    }

    /**
     * Reposts notification id 1 on the low-importance, silent update channel, so play/pause
     * changes refresh the buttons without sound. A null title becomes the localized placeholder.
     */
    public final void updateNotification() {
        String songTitleText = songTitle;
        if (songTitleText == null) {
            songTitleText = getString(R.string.Sin_titulo_de_cancion);
        }

        createNotificationChannel("radio_update", "Radio Update", false);
        Notification notification = buildNotification(
                country,
                station,
                city,
                songTitleText,
                "radio_update");

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, notification);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Removes startRunnable and any pending timeout from the main handler, releases the player if
     * one exists, and clears foregroundId and running before the superclass cleanup.
     */
    @Override
    public final void onDestroy() {
        // Limpieza de handlers
        handler.removeCallbacks(startRunnable);

        // 1. Liberar el reproductor
        if (player != null) {
            player.release();
        }

        // 2. Cancelar tareas pendientes si las hubiera
        if (pendingTimeout != null) {
            handler.removeCallbacks(pendingTimeout);
        }
        pendingTimeout = null;

        foregroundId = null;
        running = false;

        super.onDestroy();
    }

    /**
     * A null intent, which START_STICKY allows after the system recreates the service, counts as
     * having no action and no extras. The stored labels are then kept, and no new stream starts.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        running = true;

        // Manejo de comandos directos (Stop/Pause)
        final String action = intent != null ? intent.getAction() : null;
        // Shows a toast, broadcasts CLOSE_MAIN_ACTIVITY and stops the service; START_NOT_STICKY
        // keeps the system from recreating it afterwards.
        if (action != null && action.equals("STOP_SERVICE")) {
            Toast.makeText(this, getString(R.string.Apagando_Radio), Toast.LENGTH_SHORT).show();
            sendBroadcast(new Intent("CLOSE_MAIN_ACTIVITY"));
            stopSelf();
            return Service.START_NOT_STICKY;
        }

        // Flips play-when-ready based on the current isPlaying value, then rebuilds the
        // notification so the button shows the new state. With no player it does nothing but keep
        // the service sticky.
        if (action != null && action.equals("PAUSE_SERVICE")) {
            if (player != null) {
                boolean isPlaying = player.isPlaying();
                if (isPlaying) {
                    player.verifyApplicationThread();
                    player.setPlayWhenReady(1, false);
                } else {
                    player.verifyApplicationThread();
                    player.setPlayWhenReady(1, true);
                }
                // Actualizar notificación para reflejar cambio de estado
                updateNotification();
            }
            return Service.START_STICKY;
        }

        // Configuración de metadatos de la emisora
        String emisora = intent != null ? intent.getStringExtra("emisora") : null;
        // Each label comes from its extra, falls back to the stored value and then, if that is
        // empty, to a localized unknown label. Example: a first start without "ciudad" stores the
        // unknown-city text, and a later start without it reuses that text.
        if (emisora == null) {
            emisora = station;
            if (emisora.isEmpty()) {
                emisora = getString(R.string.Emisora_desconocida);
            }
        }

        String ciudad = intent != null ? intent.getStringExtra("ciudad") : null;
        if (ciudad == null) {
            ciudad = city;
            if (ciudad.isEmpty()) {
                ciudad = getString(R.string.Ciudad_desconocida);
            }
        }

        String pais = intent != null ? intent.getStringExtra("pais") : null;
        if (pais == null) {
            pais = country;
            if (pais.isEmpty()) {
                pais = getString(R.string.Pais_desconocido);
            }
        }

        // Stored so that notifications and later starts without extras see the same labels.
        country = pais;
        station = emisora;
        city = ciudad;

        // === BLOQUE DE INICIO DE REPRODUCCIÓN ===
        String urlKey = intent != null ? intent.getStringExtra("urlKey") : null;

        // Without a non-empty urlKey, the start only updates the labels and the service keeps
        // running.
        if (urlKey != null && !urlKey.isEmpty()) {

            // 1. Inicializar el reproductor
            if (player == null) {
                // Configurar Audio Attributes
                AudioAttributes audioAttributes = new AudioAttributes(2);
                // The builder may be used only once: buildCalled is checked before each change and
                // set before the player is constructed. Audio focus handling is turned on for the
                // new player.
                PlayerBuilder builder = new PlayerBuilder(this);
                Assertions.checkState(!builder.buildCalled);
                builder.audioAttributes = audioAttributes;
                builder.handleAudioFocus = true;
                Assertions.checkState(!builder.buildCalled);
                builder.buildCalled = true;
                this.player = new PlayerImpl(builder);

                // 2. Publicar la tarea de inicio en el Handler
                handler.post(startRunnable);

                Toast.makeText(this,
                        getString(R.string.Iniciando_Radio_por_favor_espere),
                        Toast.LENGTH_SHORT).show();

                // Registers a listener that holds this service, so it receives the player's
                // playback callbacks.
                player.listeners.add(new PlaybackListenerImpl(this));
            }

            // 3. Leer si la emisora requiere parámetros
            boolean requiresParameters = intent != null && intent.getBooleanExtra("requiereParametros", false);

            // 4. DECIDIR SI DEBEMOS BUSCAR UN LINK DINÁMICO
            // Si es el link de api.teveo.com.co, se consulta el link real
            if (StringMatching.contains(urlKey, "api.teveo.com.co")) {
                Log.d("RadioService", "Detectada URL de API. Consultando link dinámico...");

                // A new OkHttpClient is made for each such request. enqueue runs the call off the
                // main thread and hands the response to a callback that holds this service and the
                // parameters flag.
                OkHttpClient client = new OkHttpClient();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(urlKey);
                Request request = requestBuilder.build();
                client.newCall(request).enqueue(new SharedCallback(this, requiresParameters, 4));

            } else {
                Log.d("RadioService", "URL directa detectada.");
                // Any other URL is played directly on this thread.
                playStream(urlKey, requiresParameters);
            }
            // === FIN DEL FLUJO DE REPRODUCCIÓN ===
        }

        // Asks the system to recreate the service if it is killed; it then calls onStartCommand
        // again with a null intent.
        return Service.START_STICKY;
    }
}
