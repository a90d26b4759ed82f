/*
 * Search request whose endpoint comes from setApi. Category, offset, sort order, stype and search
 * text are set through chainable setters.
 */
package app.http.request;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class ShopSearchRequest implements IRequestApi {
    @HttpIgnore
    private String api;

    @Override
    public String getApi() {
        return api;
    }

    public ShopSearchRequest setApi(String api) {
        this.api = api;
        return this;
    }

//    classId: 类别
//            offset: 偏移量
//            orderBy: 根据什么排序
    private String classId;
    /**
     * A primitive int, so it holds 0 rather than null when setOffset is never called.
     */
    private int offset;
    private String orderBy;
    private String stype;
    private String searchContent;

    public ShopSearchRequest setClassId(String classId) {
        this.classId = classId;
        return this;
    }

    public ShopSearchRequest setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public ShopSearchRequest setOrderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public ShopSearchRequest setStype(String stype) {
        this.stype = stype;
        return this;
    }

    public ShopSearchRequest setSearchContent(String searchContent) {
        this.searchContent = searchContent;
        return this;
    }
}
