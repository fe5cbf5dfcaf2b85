/*
 * An immutable value for one filter choice. VideoPlayer reads getType().getFfmpegFilter() when it
 * builds the export's colour step.
 */
package video.maker.core.effect;

/** A filter of the slideshow as its strip shows it: icon, name and type. */
public class TrimRange {

    private final int icon;
    private final String name;
    private final FilterType type;

    public TrimRange(int icon, String name, FilterType type) {
        this.icon = icon;
        this.name = name;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public FilterType getType() {
        return type;
    }
}
