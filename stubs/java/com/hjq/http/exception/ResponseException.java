// Stand-in for EasyHttp (com.hjq.http): not served by Maven Central; only the members this app calls.
package com.hjq.http.exception;

import okhttp3.Response;

/** The server answered with a status that is not a success. */
public class ResponseException extends HttpException {

    public ResponseException(String message, Response response) {
        // This stub drops the response, unlike the library's class, which keeps it for
        // getResponse().
        super(message);
    }
}
