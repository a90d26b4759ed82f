/*
 * Joins name/value pairs into one form-encoded string in the given charset.
 */
package sdk.net;

import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Builds an application/x-www-form-urlencoded string ("k1=v1&k2=v2") from name/value pairs.
 */
public final class UrlEncoder {

    private UrlEncoder() {
    }

    public static String encodeParams(List<Pair<String, String>> params, String charset) {
        StringBuilder result = new StringBuilder();
        try {
            for (Pair<String, String> pair : params) {
                // An ampersand goes only before the second and later pairs, so one pair gives
                // "a=1" and an empty list gives "".
                if (result.length() > 0) {
                    result.append('&');
                }
                result.append(URLEncoder.encode(pair.first, charset));
                result.append('=');
                // A null value gives "k="; URLEncoder turns spaces into plus signs.
                result.append(pair.second == null ? "" : URLEncoder.encode(pair.second, charset));
            }
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name surfaces as an unchecked exception.
            throw new IllegalArgumentException(e);
        }
        return result.toString();
    }
}
