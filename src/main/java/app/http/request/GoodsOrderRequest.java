package app.http.request;

import d.e.c.e.b_2;
import d.e.c.h.c_2;

/**
 * Order action on a goods item. setApi returns void and cannot be chained, unlike the other
 * setters.
 */
public class GoodsOrderRequest implements c_2 {
    @b_2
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
    public String a() {
        return api;
    }
}
