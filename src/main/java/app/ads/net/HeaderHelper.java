/*
 * decode ignores key and returns encoded unchanged, null and empty values included.
 */
package app.ads.net;

/**
 * Reads the service addresses kept in string resources. Those values are left empty in this build and
 * nothing is decoded: the value is handed back as it is given.
 */
public class HeaderHelper {

    public static String decode(String key, String encoded) {
        return encoded;
    }
}
