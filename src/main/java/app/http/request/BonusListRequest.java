/*
 * Paged GET_BONUS_LIST request. bonusType selects the list, num gives the page size and offset the
 * start. All three are ints, so any left unset go out as 0.
 */
package app.http.request;

import app.http.ApiConfig;

import com.hjq.http.config.IRequestApi;

public class BonusListRequest implements IRequestApi {
    private int bonusType; // 奖金类型:1 网络管理奖，2 间接推荐奖，3 直接推荐，4 激活奖励
    private int num;
    private int offset;  // 偏移

    public BonusListRequest setBonusType(int bonusType) {
        this.bonusType = bonusType;
        return this;
    }

    public BonusListRequest setNum(int num) {
        this.num = num;
        return this;
    }

    public BonusListRequest setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    @Override
    public String getApi() {
        return ApiConfig.GET_BONUS_LIST;
    }
}
