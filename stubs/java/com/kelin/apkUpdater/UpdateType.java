// Stand-in for ApkUpdater (com.kelin.apkUpdater): not served by Maven Central; only the members this app calls.
package com.kelin.apkUpdater;

public enum UpdateType {
    /** The user must update: the dialog cannot be dismissed. */
    UPDATE_FORCE
}
