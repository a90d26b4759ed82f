package core.util;

import java.util.UUID;

public class RequestIdGenerator {

    /** A new unique id for one ad request. */
    public static String generate() {
        // 32 lowercase hex characters: the UUID without its four hyphens.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
