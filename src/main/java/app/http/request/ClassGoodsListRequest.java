/*
 * Category goods request whose endpoint comes from setApi. classId and offset are Strings filled
 * by chained setters, and the api field is kept out of the parameters.
 */
package app.http.request;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class ClassGoodsListRequest implements IRequestApi {

    private String classId;
    private String offset;
    private String orderBy;

    public ClassGoodsListRequest setClassId(String classId) {
        this.classId = classId;
        return this;
    }

    public ClassGoodsListRequest setOffset(String offset) {
        this.offset = offset;
        return this;
    }

    @HttpIgnore
    private String api;

    @Override
    public String getApi() {
        return api;
    }

    public ClassGoodsListRequest setApi(String api) {
        this.api = api;
        return this;
    }


}
