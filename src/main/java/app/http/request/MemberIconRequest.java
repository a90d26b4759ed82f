/*
 * Uploads a file to MODIFY_MEMBER_ICON. Because the class implements IRequestType, it replaces the
 * server's JSON default with a form body for the File field.
 */
package app.http.request;

import app.http.ApiConfig;

import com.hjq.http.model.BodyType;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;

import java.io.File;

public class MemberIconRequest implements IRequestApi, IRequestType {
    private File File;

    public MemberIconRequest setFile(java.io.File file) {
        File = file;
        return this;
    }


    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }

    @Override
    public String getApi() {
        return ApiConfig.MODIFY_MEMBER_ICON;
    }
}
