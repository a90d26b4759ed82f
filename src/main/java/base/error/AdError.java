package base.error;

/** An ad request failure with its error code. */
public class AdError extends Exception {

    private final int code;

    /**
     * code is kept apart from the message so callers can branch on it.
     */
    public AdError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
