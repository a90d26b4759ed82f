package app.http.response;

import com.sysarel.hzlp.http.entity.GoodsOrderBean;

import java.util.List;

/**
 * Goods of one shop; only the goods list is exposed, and it is null when absent.
 */
public class ShopGoodsResponse {
    /**
     * community_name :
     * goodsList :
     * is_binding : 0
     * shop_id : 234
     * shop_name : 我的实体店不存在
     */

    private String community_name;
    private int is_binding;
    private String shop_id;
    private List<GoodsOrderBean> goodsList;
    private String shop_name;

    public List<GoodsOrderBean> getGoodsList() {
        return goodsList;
    }
}
