/*
 * Payment parameters: app id, merchant id, nonce string, prepay id, sign and timestamp, with the
 * snake_case fields exposed through camelCase getters.
 */
package app.http.response;

public class WxPayParams {
    private String appid;
    private String mch_id;
    private String nonce_str;
    private String prepay_id;
    private String result_code;
    private String return_code;
    private String return_msg;
    private String sign;
    private String trade_type;
    /**
     * Unlike its snake_case neighbours this field is camelCase, so getTimeStamp reads it under
     * that exact name.
     */
    private String timeStamp;

    public String getAppid() {
        return appid;
    }

    public String getMchId() {
        return mch_id;
    }

    public String getNonceStr() {
        return nonce_str;
    }

    public String getPrepayId() {
        return prepay_id;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }
}
