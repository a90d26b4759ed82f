/*
 * Version details: an int inVersion that compares numerically, an outVersion string such as 1.0.0,
 * the apk url and a remark.
 */
package app.http.response;

public class VersionInfo {
    /**
     * apkUrl : none
     * inVersion : 1
     * outVersion : 1.0.0
     * remark : 更新界面
     * times : 2017-12-02 10:29:35
     */

    private String apkUrl;
    private int inVersion;
    private String outVersion;
    private String remark;
    private String times;

    /**
     * Returned raw, unlike BannerItem.getLink, so a "none" placeholder as in the sample reaches
     * the caller unchanged.
     */
    public String getApkUrl() {
        return apkUrl;
    }

    public int getInVersion() {
        return inVersion;
    }

    public String getOutVersion() {
        return outVersion;
    }

    public String getRemark() {
        return remark;
    }
}
