/*
 * getXfade is written after transition= in each xfade of the export graph, so every string must be
 * an xfade transition name ffmpeg knows.
 */
package video.maker.core.effect;

/** The slideshow's transitions between two images, each with the ffmpeg xfade transition that exports it. */
public enum TransitionType {
    HORIZONTAL_TRANS("slideleft"),
    VERTICAL_TRANS("slideup"),
    GRADIENT("fade"),
    SCALE_TRANS("smoothleft"),
    THAW("dissolve"),
    SCALE("zoomin");

    private final String xfade;

    TransitionType(String xfade) {
        this.xfade = xfade;
    }

    public String getXfade() {
        return xfade;
    }
}
