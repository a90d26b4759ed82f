// Plain stand-in for the GDT ad SDK (com.qq.e): an ad service, not served by Maven Central; only the members this app calls.
package com.qq.e.ads.dfa;

public interface GDTAppDialogClickListener {

    void onButtonClick(int which);
}
