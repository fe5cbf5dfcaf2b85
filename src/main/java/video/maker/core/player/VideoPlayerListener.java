package video.maker.core.player;

import android.app.Activity;

import flutter.android.photomovie.render.GLTextureView;

/** What the slideshow player tells its screen, and what it needs from it. */
public interface VideoPlayerListener {
    void onStarted();

    void onPaused();

    void onProgress(int position);

    void onStopped();

    void onCompleted();

    Activity getHostActivity();

    GLTextureView getTextureView();
}
