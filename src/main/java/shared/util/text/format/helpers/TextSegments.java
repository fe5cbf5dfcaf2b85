/*
 * Example: splitting a"b"c gives a, b and c as segments 1, 2 and 3, and only b, number 2, is
 * quoted.
 */
package shared.util.text.format.helpers;

/**
 * Segments of a text split at double quotes, counted from 1: the even ones lie inside quotes.
 */
public class TextSegments {

    public static boolean isQuotedSegment(int segmentIndex) {
        return segmentIndex % 2 == 0;
    }
}
