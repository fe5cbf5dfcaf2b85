/*
 * An immutable value for one transition choice. The slideshow export reads getType().getXfade() to
 * name the xfade transition.
 */
package video.maker.core.effect;

/** A transition of the slideshow as its strip shows it: icon, name and type. */
public class EffectItem {

    private final int icon;
    private final String name;
    private final TransitionType type;

    public EffectItem(int icon, String name, TransitionType type) {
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

    public TransitionType getType() {
        return type;
    }
}
