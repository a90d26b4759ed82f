/*
 * Fixed ModifyBankInfo request that carries the bank area, card number, bank name, bank code,
 * holder name and pay password. Every setter returns this, so the whole request can be built in
 * one chain.
 */
package app.http.request;

import app.http.ApiConfig;

import com.hjq.http.config.IRequestApi;

/**
 * 绑定用户的银行卡信息
 */
public class BankInfoRequest implements IRequestApi {

    private String bankArea;    //所属行省（开户地）
    private String bankCard;    //银行卡号
    private String bankName;   //开户银行
    private String code;   //银行代码
    private String name;
    private String payPassword;

    public BankInfoRequest setBankArea(String bankArea) {
        this.bankArea = bankArea;
        return this;
    }

    public BankInfoRequest setBankCard(String bankCard) {
        this.bankCard = bankCard;
        return this;
    }

    public BankInfoRequest setBankName(String bankName) {
        this.bankName = bankName;
        return this;
    }

    public BankInfoRequest setCode(String code) {
        this.code = code;
        return this;
    }

    public BankInfoRequest setName(String name) {
        this.name = name;
        return this;
    }

    public BankInfoRequest setPayPassword(String payPassword) {
        this.payPassword = payPassword;
        return this;
    }

    @Override
    public String getApi() {
        // The endpoint is fixed here, unlike in the requests that take theirs through setApi.
        return ApiConfig.ModifyBankInfo;
    }
}
