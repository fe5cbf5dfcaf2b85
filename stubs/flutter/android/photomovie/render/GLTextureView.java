package flutter.android.photomovie.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Stand-in for the slideshow's GL renderer view: a plain TextureView that renders nothing. The
 * slideshow's export does the real work with ffmpeg.
 */
public class GLTextureView extends TextureView {

    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Pauses rendering (nothing to pause here). */
    public void onPause() {
    }

    /** Resumes rendering (nothing to resume here). */
    public void onResume() {
    }
}
