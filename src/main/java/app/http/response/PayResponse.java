/*
 * Payment reply with a pay_info string, is_hun and is_wx int flags, and pay_res holding a
 * WxPayParams.
 */
package app.http.response;

public class PayResponse {
    private String pay_info;
    private int is_hun;
    private int is_wx;

    public int getIsHun() {
        return is_hun;
    }

    public int getIsWx() {
        return is_wx;
    }

    public String getPayInfo() {
        return pay_info;
    }

    public WxPayParams getPayRes() {
        return pay_res;
    }
    private WxPayParams pay_res;
    private String newPrice;
}
