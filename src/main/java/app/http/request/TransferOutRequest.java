/*
 * Fixed TRANSFER_OUT request carrying the destination address, the type and the usdt amount, all
 * as Strings.
 */
package app.http.request;

import app.http.ApiConfig;

import com.hjq.http.config.IRequestApi;

public class TransferOutRequest implements IRequestApi {
    private String address;  // 提币地址
    private String type;  //  提币类型 1:EOS 2:USDT
    private String usdt;  // 提币数量

    public TransferOutRequest setAddress(String address) {
        this.address = address;
        return this;
    }

    public TransferOutRequest setType(String type) {
        this.type = type;
        return this;
    }

    public TransferOutRequest setUsdt(String usdt) {
        this.usdt = usdt;
        return this;
    }

    @Override
    public String getApi() {
        return ApiConfig.TRANSFER_OUT;
    }
}
