/*
 * List of order items as GoodsOrderBean; it has no initializer, so getOrderItem may return null.
 */
package app.http.response;

import com.sysarel.hzlp.http.entity.GoodsOrderBean;

import java.util.List;

public class OrderItemsResponse {
    private List<GoodsOrderBean> orderItem;

    public List<GoodsOrderBean> getOrderItem() {
        return orderItem;
    }
}
