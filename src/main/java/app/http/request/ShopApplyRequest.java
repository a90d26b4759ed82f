/*
 * Request for a shop application whose endpoint is chosen at runtime. Address, region, phone and
 * shop name are filled through chainable setters before sending.
 */
package app.http.request;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

import java.util.List;

public class ShopApplyRequest implements IRequestApi {

    @HttpIgnore
    private String api;
    private String address;
    private String area;
    private String city;
    private String phone;
    private String province;
    private String shopName;

    @Override
    public String getApi() {
        return api;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit inside a setter chain and must be
     * its own statement.
     */
    public void setApi(String api) {
        this.api = api;
    }

    public ShopApplyRequest setAddress(String address) {
        this.address = address;
        return this;
    }

    public ShopApplyRequest setArea(String area) {
        this.area = area;
        return this;
    }

    public ShopApplyRequest setCity(String city) {
        this.city = city;
        return this;
    }

    public ShopApplyRequest setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public ShopApplyRequest setProvince(String province) {
        this.province = province;
        return this;
    }

    public ShopApplyRequest setShopName(String shopName) {
        this.shopName = shopName;
        return this;
    }

    private List<String> certificateList;
    private List<String> contentsList;
    private String permitUrl;
    //Slogan: 标语
    private String Slogan;
    private String shopId;
    private String shopClass;
    private List<String> thumbnailList;
}
