/*
 * Transfer request carrying member id, amount, currency type and pay password; its endpoint is set
 * separately through setApi.
 */
package app.http.request;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class TransferRequest implements IRequestApi {
    @HttpIgnore
    private String api;
    private String memberId;

    @Override
    public String getApi() {
        return api;
    }

    public TransferRequest setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public TransferRequest setMemberId(String memberId) {
        this.memberId = memberId;
        return this;
    }

    public TransferRequest setMonType(int mon_type) {
        this.mon_type = mon_type;
        return this;
    }

    public TransferRequest setPayPassword(String payPassword) {
        this.payPassword = payPassword;
        return this;
    }

    private String amount;
    //    mon_type: 货币类型
    private int mon_type;
    private String payPassword;
    private String username;
}
