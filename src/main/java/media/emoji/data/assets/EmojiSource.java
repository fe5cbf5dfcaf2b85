/*
 * Index 0, "Original", matches no case in FilterFactory.create, so it maps to the filter that
 * changes nothing.
 */
package media.emoji.data.assets;

/** The names of the preset filters, in the order of their thumbnails e1..e20 (FilterFactory). */
public class EmojiSource {
    public static final String[] assets = {"Original", "Cold", "Leak", "Dots", "Lavender", "Moss", "Dusk", "Mint",
            "Olive", "Warm", "Lagoon", "Sepia", "Haze", "Paper", "Mono", "Peach", "Blue", "Teal", "Lemon", "Plum"};
}
