// Stand-in for ApkUpdater (com.kelin.apkUpdater): not served by Maven Central; only the members this app calls.
package com.kelin.apkUpdater;

/** What the server says about the newest version. */
public class UpdateInfoImpl {
    final String downLoadsUrl;
    final int versionCode;
    final String versionName;
    final UpdateType updateType;
    final String updateTitle;
    final String updateContent;
    final SignatureType signatureType;
    final String signature;
    /** Installed versions that must update even when updateType alone would not force it. */
    final int[] forceUpdateVersionCodes;

    public UpdateInfoImpl(String downLoadsUrl, int versionCode, String versionName, UpdateType updateType,
                          String updateTitle, String updateContent, SignatureType signatureType, String signature,
                          int[] forceUpdateVersionCodes) {
        this.downLoadsUrl = downLoadsUrl;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.updateType = updateType;
        this.updateTitle = updateTitle;
        this.updateContent = updateContent;
        this.signatureType = signatureType;
        this.signature = signature;
        this.forceUpdateVersionCodes = forceUpdateVersionCodes;
    }
}
