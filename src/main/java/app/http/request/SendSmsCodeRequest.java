/*
 * Request for the "sendSMSCode" endpoint whose single phone parameter is set through a chainable
 * setter.
 */
package app.http.request;

import com.hjq.http.config.IRequestApi;

public class SendSmsCodeRequest implements IRequestApi {
    private String phone;

    public SendSmsCodeRequest setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "sendSMSCode";
    }
}
