/*
 * Joins parts with single spaces. Example: {"-i", "my clip.mp4"} gives -i "my clip.mp4"; parts
 * without spaces stay bare.
 */
package shared.util.text.format.helpers;

/**
 * Formats a command's arguments as one line for the log; an argument holding a space is quoted.
 */
public class CommandFormatter {

    public static String format(String[] parts) {
        StringBuilder line = new StringBuilder();
        for (String part : parts) {
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(part.contains(" ") ? "\"" + part + "\"" : part);
        }
        return line.toString();
    }
}
