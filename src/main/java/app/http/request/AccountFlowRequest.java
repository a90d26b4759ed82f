/*
 * Paged request for GET_ACCOUNT_FLOW whose fields become the parameters. num is the page size and
 * offset the start position. moneyType starts at 1 unless setMoneyType changes it, while the other
 * ints go out as 0 when unset.
 */
package app.http.request;

import app.http.ApiConfig;

import com.hjq.http.config.IRequestApi;

public class AccountFlowRequest implements IRequestApi {
    private int sType; // 流水类型:0 代币提取，1收益代币，2积分提取，3转帐给其他人
    private int moneyType = 1;  //  财产类型:0 代币，1收益代币

    private int num;  // 每页数
    private int offset;  // 偏移

    public AccountFlowRequest setMoneyType(int moneyType) {
        this.moneyType = moneyType;
        return this;
    }

    public AccountFlowRequest setNum(int num) {
        this.num = num;
        return this;
    }

    public AccountFlowRequest setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    @Override
    public String getApi() {
        return ApiConfig.GET_ACCOUNT_FLOW;
    }
}
