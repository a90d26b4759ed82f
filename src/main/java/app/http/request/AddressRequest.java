/*
 * One parameter object shared by the address endpoints. The caller picks the endpoint with setApi,
 * and the address fields it has set are sent along. addressId is a primitive, so it is 0 when not
 * set, while unset String fields stay null.
 */
package app.http.request;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class AddressRequest implements IRequestApi {

    private String address;
    private String area;
    private String city;
    private String phone;
    private String province;
    private String sname;
    private String isDefault;
    private int addressId;

    public AddressRequest setIsDefault(String isDefault) {
        this.isDefault = isDefault;
        return this;
    }

    public AddressRequest setAddressId(int addressId) {
        this.addressId = addressId;
        return this;
    }

    public AddressRequest setAddress(String address) {
        this.address = address;
        return this;
    }

    public AddressRequest setArea(String area) {
        this.area = area;
        return this;
    }

    public AddressRequest setCity(String city) {
        this.city = city;
        return this;
    }

    public AddressRequest setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public AddressRequest setProvince(String province) {
        this.province = province;
        return this;
    }

    public AddressRequest setSname(String sname) {
        this.sname = sname;
        return this;
    }

    @HttpIgnore
    private String api;

    @Override
    public String getApi() {
        return api;
    }

    /**
     * Unlike the other setters this returns void, so it cannot be chained and must be called
     * separately.
     */
    public void setApi(String api) {
        this.api = api;
    }

}
