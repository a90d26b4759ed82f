package app.http.request;

import d.e.c.e.b_2;
import d.e.c.h.c_2;

/**
 * Category goods list. Offset is a string, and the endpoint is chosen through setApi.
 */
public class ClassGoodsListRequest implements c_2 {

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

    @b_2
    private String api;

    @Override
    public String a() {
        return api;
    }

    public ClassGoodsListRequest setApi(String api) {
        this.api = api;
        return this;
    }


}
