// Stand-in for EasyHttp (com.hjq.http): not served by Maven Central; only the members this app calls.
package com.hjq.http.config;

/** The server every request goes to: host, path prefix, default body type and client. */
public interface IRequestServer extends IRequestHost, IRequestPath, IRequestType, IRequestClient {
}
