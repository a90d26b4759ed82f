package app.http.request;

import d.e.c.e.b_2;
import d.e.c.h.c_2;

/**
 * Amount operation whose endpoint is chosen by the caller; setApi must be called before sending.
 */
public class AmountRequest implements c_2 {
    private String amount;

    public AmountRequest setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    private int mon_type;
    private String payPassword;

    public AmountRequest setMonType(int mon_type) {
        this.mon_type = mon_type;
        return this;
    }

    public AmountRequest setPayPassword(String payPassword) {
        this.payPassword = payPassword;
        return this;
    }

    /**
     * The endpoint name is kept in a field with this annotation and returned by a().
     */
    @b_2
    private String api;

    @Override
    public String a() {
        return api;
    }

    public AmountRequest setApi(String api) {
        this.api = api;
        return this;
    }


}
