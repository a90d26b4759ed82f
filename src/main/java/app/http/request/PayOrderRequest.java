/*
 * Broad payment parameter object whose endpoint is chosen with setApi. Each setter fills one field
 * and returns this. addressId and shopId start as "-1" and are the only fields with getters, which
 * return "-1" until their setter runs. goodsId and goods_id are separate fields filled by
 * setGoodsId and setGoodsIdAlt, so each becomes its own parameter key.
 */
package app.http.request;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class PayOrderRequest implements IRequestApi {

    private String payMode;
    private String amount;
    private String orderId;
    private String addressId = "-1";
    private String shopId = "-1";
    private String fans;
    private String referenceName;
    private String payPassword;
    private String shopFlag;
    private String is_gift;


    public String getAddressId() {
        return addressId;
    }

    public String getShopId() {
        return shopId;
    }

    public PayOrderRequest setShopId(String shopId) {
        this.shopId = shopId;
        return this;
    }

    public PayOrderRequest setAddressId(String addressId) {
        this.addressId = addressId;
        return this;
    }

    public PayOrderRequest setReferenceName(String referenceName) {
        this.referenceName = referenceName;
        return this;
    }

    public PayOrderRequest setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public PayOrderRequest setFans(String fans) {
        this.fans = fans;
        return this;
    }

    public PayOrderRequest setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }


    public PayOrderRequest setPayPassword(String payPassword) {
        this.payPassword = payPassword;
        return this;
    }

    public PayOrderRequest setPayMode(String payMode) {
        this.payMode = payMode;
        return this;
    }

    private String goodsId;

    public PayOrderRequest setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public PayOrderRequest setShopFlag(String shopFlag) {
        this.shopFlag = shopFlag;
        return this;
    }

    /**
     * The same kind of id is sent under the key goods_id. If both setGoodsId and setGoodsIdAlt are
     * used, both keys go out.
     */
    private String goods_id;

    public PayOrderRequest setGoodsIdAlt(String goods_id) {
        this.goods_id = goods_id;
        return this;
    }

    /**
     * Kept out of the parameters. getApi() returns null until setApi runs.
     */
    @HttpIgnore
    private String api;

    @Override
    public String getApi() {
        return api;
    }

    public PayOrderRequest setApi(String api) {
        this.api = api;
        return this;
    }

    /**
     * number is a String, so an unset one stays null rather than 0.
     */
    private String number;

    public PayOrderRequest setNumber(String number) {
        this.number = number;
        return this;
    }
}
