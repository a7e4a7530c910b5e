/*
 * Plain mutable holder for nine request fields with getters and setters and no validation. Every
 * field except actionId is also public, so code may write fields directly; the setters add no
 * logic, so both routes give the same result. String fields start null and versionCode starts at
 * 0.
 */
package com.obsavel.videodownload.mvp.model.bean;

public class BaseRequestEntity {
    /**
     * The only private field, reachable solely through its getter and setter.
     */
    private String actionId;
    public String imei;
    public String lang;
    public String pkgName;
    public String requestId;
    public String umengChannel;
    public String uuId;
    /**
     * Primitive, so it reads 0 until set, unlike the String fields, which read null.
     */
    public int versionCode;
    public String versionName;

    public String getActionId() {
        return this.actionId;
    }

    public String getImei() {
        return this.imei;
    }

    public String getLang() {
        return this.lang;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public String getUmengChannel() {
        return this.umengChannel;
    }

    public String getUuId() {
        return this.uuId;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setUmengChannel(String umengChannel) {
        this.umengChannel = umengChannel;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
