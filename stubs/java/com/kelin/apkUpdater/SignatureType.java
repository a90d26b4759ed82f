// Stand-in for ApkUpdater (com.kelin.apkUpdater): not served by Maven Central; only the members this app calls.
package com.kelin.apkUpdater;

public enum SignatureType {
    /** The downloaded file's MD5, as hex. */
    MD5
}
