// Plain stand-in for the MSA OAID SDK (com.bun.miitmdid): not served by Maven Central; only the members this app calls.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
