/*
 * Request for the shop goods list endpoint, which getApi fixes, sending only the shop id set by
 * setShopId.
 */
package app.http.request;

import com.hjq.http.config.IRequestApi;

public class ShopGoodsListRequest implements IRequestApi {
    //GetShoperGoodsList
    private String shopId;

    public ShopGoodsListRequest setShopId(String shopId) {
        this.shopId = shopId;
        return this;
    }

    @Override
    public String getApi() {
        return "GetShoperGoodsList";
    }
}
