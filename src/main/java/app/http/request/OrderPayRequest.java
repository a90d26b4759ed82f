package app.http.request;

import d.e.c.e.b_2;
import d.e.c.h.c_2;

/**
 * Order payment action. The endpoint is chosen through setApi; order_id and is_pay keep the
 * server's underscore names.
 */
public class OrderPayRequest implements c_2 {
    @b_2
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
    public String a() {
        return api;
    }
}
