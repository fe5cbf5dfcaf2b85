/*
 * Each constant carries a string used as the last filter of the export's graph. When the string is
 * null, VideoPlayer writes ffmpeg's pass-through filter, null, in its place.
 */
package video.maker.core.effect;

/**
 * The slideshow's filters, each with the ffmpeg filter that the export applies for it (null: the
 * export leaves the colours as they are).
 */
public enum FilterType {
    NONE(null),
    GRAY("hue=s=0"),
    // Watercolour and snow have no plain ffmpeg filter: the export keeps the picture as it is.
    KUWAHARA(null),
    SNOW(null),
    /**
     * The curves presets are ffmpeg's built-in ones, named after preset=.
     */
    LUT1("curves=preset=vintage"),
    LUT2("curves=preset=cross_process"),
    LUT3("curves=preset=strong_contrast"),
    LUT4("curves=preset=lighter"),
    LUT5("curves=preset=darker"),
    CAMEO("colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131");

    private final String ffmpegFilter;

    FilterType(String ffmpegFilter) {
        this.ffmpegFilter = ffmpegFilter;
    }

    public String getFfmpegFilter() {
        return ffmpegFilter;
    }
}
