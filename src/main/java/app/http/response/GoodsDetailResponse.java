/*
 * Holds a single GoodsOrderBean under goodsInfo for a goods detail response.
 */
package app.http.response;

import com.sysarel.hzlp.http.entity.GoodsOrderBean;

public class GoodsDetailResponse {
    private GoodsOrderBean goodsInfo;

    public GoodsOrderBean getGoodsInfo() {
        return goodsInfo;
    }
}
