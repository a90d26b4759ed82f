/*
 * Recharge options: a goods list, a top_up range string such as 1-50, a usdt amount and gift
 * details.
 */
package app.http.response;

import com.sysarel.hzlp.http.entity.GoodsOrderBean;

import java.util.ArrayList;
import java.util.List;

public class RechargeInfo {
    //    goodsList : [{"goods_id":5,"goods_image":"ht","goods_name":"usdt充值","goods_price":2},{"goods_id":7,"goods_image":"ht","goods_name":"usdt充值","goods_price":3}]
    private List<GoodsOrderBean> goodsList = new ArrayList<>();
    //    top_up : 1-50
    private String top_up;
    //    usdt : 100
    private double usdt;
    //是否赠送
    private String gift;
    /**
     * -1 marks that no is_gift value was set, keeping it apart from any value the data supplies,
     * including 0.
     */
    private int is_gift = -1;

    public int getIsGift() {
        return is_gift;
    }

    public String getGift() {
        return gift;
    }

    public List<GoodsOrderBean> getGoodsList() {
        return goodsList;
    }

    public String getTopUp() {
        return top_up;
    }

    public double getUsdt() {
        return usdt;
    }
}
