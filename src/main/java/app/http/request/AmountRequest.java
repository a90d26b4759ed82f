/*
 * Amount-based request whose endpoint is chosen with setApi. amount, mon_type and payPassword are
 * sent as parameters, and every setter returns this for chaining.
 */
package app.http.request;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class AmountRequest implements IRequestApi {
    private String amount;

    public AmountRequest setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    private int mon_type;
    private String payPassword;

    /**
     * The value is stored in the field mon_type, and that field name, not the setter's name, is
     * the parameter key.
     */
    public AmountRequest setMonType(int mon_type) {
        this.mon_type = mon_type;
        return this;
    }

    public AmountRequest setPayPassword(String payPassword) {
        this.payPassword = payPassword;
        return this;
    }

    /**
     * The endpoint name is kept in a field with this annotation and returned by getApi().
     */
    @HttpIgnore
    private String api;

    @Override
    public String getApi() {
        return api;
    }

    public AmountRequest setApi(String api) {
        this.api = api;
        return this;
    }


}
