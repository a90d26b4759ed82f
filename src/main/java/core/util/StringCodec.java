package core.util;

/** Hidden-string hook of the ad layer: returns its argument unchanged (nothing is decoded). */
public class StringCodec {

    /**
     * Identity; a null argument returns null.
     */
    public static String decode(String s) {
        return s;
    }
}
