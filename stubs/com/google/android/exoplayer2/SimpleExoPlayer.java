package com.google.android.exoplayer2;

import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

import host.media.Probe;

/**
 * Stand-in for ExoPlayer 2.9's SimpleExoPlayer. Decodes nothing: it keeps the player state
 * (play/pause, position, repeat mode, volume, speed), reads the duration of a local file with
 * ffprobe at prepare, and reports STATE_READY to the listeners on the main looper after prepare
 * and after each seek. While ready and playing, the position follows the clock at the set speed.
 */
public class SimpleExoPlayer implements Player {

    /** C.TIME_UNSET: the duration is not known. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private float speed = 1f;
    private long durationMs = TIME_UNSET;
    /** Position at anchorTimeMs; the position moves on from there while playing. */
    private long positionMs;
    private long anchorTimeMs;

    SimpleExoPlayer() {
    }

    /** Reads the duration of the source's file with ffprobe, then reports STATE_READY. */
    public void prepare(MediaSource mediaSource) {
        durationMs = TIME_UNSET;
        // Only ExtractorMediaSource is accepted; any other MediaSource throws ClassCastException,
        // where ExoPlayer prepares any source.
        Uri uri = ((ExtractorMediaSource) mediaSource).getUri();
        // Only local paths are probed; for other schemes the duration stays TIME_UNSET, where
        // ExoPlayer learns it from the stream.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            long probed = Probe.durationMs(Probe.run(uri.getScheme() == null ? uri.toString() : uri.getPath()));
            if (probed >= 0)
                durationMs = probed;
        }
        anchor();
        positionMs = 0;
        playbackState = STATE_BUFFERING;
        mainHandler.post(this::becomeReady);
    }

    private void becomeReady() {
        anchor();
        playbackState = STATE_READY;
        notifyListeners();
    }

    /** Tells every listener the current state; runs on the main looper. */
    private void notifyListeners() {
        for (EventListener listener : new ArrayList<>(listeners))
            listener.onPlayerStateChanged(playWhenReady, playbackState);
    }

    /** Fixes the position reached so far, before anything that changes its course. */
    private void anchor() {
        positionMs = getCurrentPosition();
        anchorTimeMs = SystemClock.uptimeMillis();
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady)
            return;
        anchor();
        this.playWhenReady = playWhenReady;
        mainHandler.post(this::notifyListeners);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        anchor();
        this.repeatMode = repeatMode;
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    /** Moves to the position; once prepared the player buffers and reports STATE_READY again. */
    @Override
    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
        anchorTimeMs = SystemClock.uptimeMillis();
        if (playbackState != STATE_IDLE) {
            playbackState = STATE_BUFFERING;
            mainHandler.post(this::becomeReady);
        }
    }

    @Override
    public long getCurrentPosition() {
        long position = positionMs;
        if (playWhenReady && playbackState == STATE_READY)
            position += (long) ((SystemClock.uptimeMillis() - anchorTimeMs) * speed);
        // At the end with repeat off, the position stops at the duration but the state stays
        // STATE_READY, where ExoPlayer moves to STATE_ENDED and tells listeners; with repeat on, a
        // duration of 10000 and 23500 played gives 3500.
        if (durationMs > 0 && position >= durationMs)
            position = repeatMode == REPEAT_MODE_OFF ? durationMs : position % durationMs;
        return position;
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    /** Only the speed is kept; it sets how fast the position moves. */
    public void setPlaybackParams(PlaybackParams params) {
        anchor();
        speed = params.getSpeed();
    }

    @Override
    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        listeners.clear();
        anchor();
        playbackState = STATE_IDLE;
    }
}
