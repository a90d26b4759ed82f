/*
 * Order request with an endpoint from setApi and up to four String ids: goods, card, order and
 * note. setApi returns void, so it cannot end a setter chain, and getApi() gives null until it has
 * been called.
 */
package app.http.request;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class GoodsOrderRequest implements IRequestApi {
    @HttpIgnore
    private String api;
    private String goodsId;
    private String cardId;
    private String orderId;
    private String noteId;

    public GoodsOrderRequest setCardId(String cardId) {
        this.cardId = cardId;
        return this;
    }

    public GoodsOrderRequest setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public GoodsOrderRequest setNoteId(String noteId) {
        this.noteId = noteId;
        return this;
    }

    public GoodsOrderRequest setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public void setApi(String api) {
        this.api = api;
    }

    @Override
    public String getApi() {
        return api;
    }
}
