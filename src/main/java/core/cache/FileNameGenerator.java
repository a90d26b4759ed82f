package core.cache;

/** Names disk-cache files after the image URL. */
public class FileNameGenerator {

    public String generate(String url) {
        return Integer.toHexString(url.hashCode()) + "_" + Integer.toHexString(url.length());
    }
}
