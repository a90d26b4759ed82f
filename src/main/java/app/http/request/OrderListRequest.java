/*
 * Paged GET_ORDER_LIST request. offset and num are ints that go out as 0 when unset, while the
 * state String stays null unless it is set.
 */
package app.http.request;

import app.http.ApiConfig;

import com.hjq.http.config.IRequestApi;

public class OrderListRequest implements IRequestApi {

    private int offset;
    private int num;
    private String state;

    public OrderListRequest setState(String state) {
        this.state = state;
        return this;
    }

    public OrderListRequest setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public OrderListRequest setNum(int num) {
        this.num = num;
        return this;
    }

    @Override
    public String getApi() {
        return ApiConfig.GET_ORDER_LIST;
    }
}
