package app.http.request;

import app.http.ApiConfig;

import d.e.c.h.c_2;

/**
 * Fetches the details of a single item by its goods id.
 */
public class GoodsInfoRequest implements c_2 {
    private String goodsId;

    public GoodsInfoRequest setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    @Override
    public String a() {
        return ApiConfig.GET_GOODS_INFO;
    }
}
