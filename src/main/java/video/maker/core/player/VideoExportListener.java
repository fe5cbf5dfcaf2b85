/*
 * Each export ends with exactly one of two calls: onSuccess, preceded by onProgress(100), or
 * onError.
 */
package video.maker.core.player;

/** Progress (0..100) and end of a slideshow export, on the UI thread. */
public interface VideoExportListener {
    void onProgress(int percent);

    void onError(String message);

    void onSuccess();
}
