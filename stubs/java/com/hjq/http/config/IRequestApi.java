// Stand-in for EasyHttp (com.hjq.http): not served by Maven Central; only the members this app calls.
package com.hjq.http.config;

/** A request object: names the endpoint; its fields are the parameters. */
public interface IRequestApi {

    String getApi();
}
