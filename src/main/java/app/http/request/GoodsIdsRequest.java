/*
 * Goods request with an endpoint from setApi. It can carry a single goodsId, a JSONArray of ids in
 * goodsIdList, or both. setApi returns void, so it is called apart from the chained setters.
 */
package app.http.request;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class GoodsIdsRequest implements IRequestApi {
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

    @HttpIgnore
    private String api;

    @Override
    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

}
