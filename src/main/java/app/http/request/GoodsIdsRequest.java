package app.http.request;

import d.e.c.e.b_2;
import d.e.c.h.c_2;

/**
 * Goods-like operations: one id or a JSON array of ids, with the endpoint set through setApi.
 */
public class GoodsIdsRequest implements c_2 {
    private String goodsId;

    public GoodsIdsRequest setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    private org.json.JSONArray goodsIdList;

    public GoodsIdsRequest setGoodsIdList(org.json.JSONArray goodsIdList) {
        this.goodsIdList = goodsIdList;
        return this;
    }

    @b_2
    private String api;

    @Override
    public String a() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

}
