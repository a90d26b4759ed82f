/*
 * Order payment request with an endpoint from setApi. setOrderId and setIsPay fill the fields
 * order_id and is_pay, so those snake_case names, not the setter names, are the parameter keys.
 */
package app.http.request;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class OrderPayRequest implements IRequestApi {
    @HttpIgnore
    private String api;
    private String order_id;

    private String is_pay;
    private String phone;

    public OrderPayRequest setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public OrderPayRequest setOrderId(String order_id) {
        this.order_id = order_id;
        return this;
    }

    public OrderPayRequest setIsPay(String is_pay) {
        this.is_pay = is_pay;
        return this;
    }

    public OrderPayRequest setApi(String api) {
        this.api = api;
        return this;
    }

    @Override
    public String getApi() {
        return api;
    }
}
