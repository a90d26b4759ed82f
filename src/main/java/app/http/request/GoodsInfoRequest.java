/*
 * Fixed GET_GOODS_INFO request whose only parameter is the goodsId string.
 */
package app.http.request;

import app.http.ApiConfig;

import com.hjq.http.config.IRequestApi;

public class GoodsInfoRequest implements IRequestApi {
    private String goodsId;

    public GoodsInfoRequest setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    @Override
    public String getApi() {
        return ApiConfig.GET_GOODS_INFO;
    }
}
