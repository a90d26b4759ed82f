// Stand-in for EasyHttp (com.hjq.http): not served by Maven Central; only the members this app calls.
package com.hjq.http.model;

/** How a POST sends its parameters: FORM (form or multipart when a File is present) or JSON. */
public enum BodyType {
    FORM,
    JSON
}
