package app.model;

/** Reply of the reward-verify request: code 0 grants the reward. */
public class RewardVerifyResponse {
    /**
     * code is an int, so a reply without a code parses as 0.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
