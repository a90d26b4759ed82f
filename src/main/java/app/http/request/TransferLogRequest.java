/*
 * Paged GetTransferLog request with no page-size field. state starts at -1 and moneyType at 0, so
 * both go out with those values unless they are set.
 */
package app.http.request;

import app.http.ApiConfig;

import com.hjq.http.config.IRequestApi;

public class TransferLogRequest implements IRequestApi {

    private int state = -1;  // 记录状态
    private int moneyType = 0;  //  财产类型:0 代币，1收益代币

    private int offset;  // 偏移

    public TransferLogRequest setMoneyType(int moneyType) {
        this.moneyType = moneyType;
        return this;
    }

    public TransferLogRequest setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public TransferLogRequest setState(int state) {
        this.state = state;
        return this;
    }

    @Override
    public String getApi() {
        return ApiConfig.GetTransferLog;
    }
}
