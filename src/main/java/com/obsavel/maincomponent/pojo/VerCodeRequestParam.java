/*
 * Request parameters that extend BaseRequestParam with six strings for the app build, channel,
 * package, device uuId and language, each with an unchecked getter and setter. All six share their
 * names with fields of DownloadReportRequestParam, but this class has no post or phone fields.
 * Nothing validates any value, so an unset string is null.
 */
package com.obsavel.maincomponent.pojo;

import com.obsavel.maincomponent.VsCommunity.entity.BaseRequestParam;

public class VerCodeRequestParam extends BaseRequestParam {

    private String versionCode;
    private String channelName;
    private String uuId;
    private String pkgName;
    private String versionName;
    private String lang;
    private int userId = 0;

    /**
     * 应用的version_code
     */
    public String getVersionCode() {
        return versionCode;
    }

    /**
     * Takes the version code as text; no parsing or range check is done.
     */
    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
