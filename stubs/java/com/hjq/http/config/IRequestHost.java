// Stand-in for EasyHttp (com.hjq.http): not served by Maven Central; only the members this app calls.
package com.hjq.http.config;

public interface IRequestHost {

    String getHost();
}
