// Plain stand-in for the GDT ad SDK (com.qq.e): an ad service, not served by Maven Central; only the members this app calls.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {

    void onADClicked();

    void onADClosed();

    void onADReceive();

    void onADExposure();

    void onNoAD(AdError error);

    void onADLeftApplication();
}
