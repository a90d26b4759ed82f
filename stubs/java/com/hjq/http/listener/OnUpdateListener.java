// Stand-in for EasyHttp (com.hjq.http): not served by Maven Central; only the members this app calls.
package com.hjq.http.listener;

/** A listener for uploads that also hears the percentage of the body sent. */
public interface OnUpdateListener<T> extends OnHttpListener<T> {

    void onProgress(int progress);
}
