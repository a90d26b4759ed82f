package app.http.request;

import app.http.ApiConfig;

import com.hjq.http.model.BodyType;

import d.e.c.h.c_2;
import d.e.c.h.m;

import java.io.File;

/**
 * Avatar upload. It overrides the global JSON body type with FORM so the File field can be sent.
 */
public class MemberIconRequest implements c_2, m {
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
    public String a() {
        return ApiConfig.MODIFY_MEMBER_ICON;
    }
}
