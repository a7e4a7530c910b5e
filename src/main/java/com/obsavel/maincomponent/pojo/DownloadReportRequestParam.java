/*
 * Request parameters that extend BaseRequestParam with twelve strings: a build version code and
 * name, channel and package names, a phone model and brand, an OS version, a uuId, a language, and
 * the content, URL and username of a post. Every setter stores its argument unchecked, so any
 * field may be null. Together with the five inherited fields, the object carries seventeen values.
 */
package com.obsavel.maincomponent.pojo;

import com.obsavel.maincomponent.VsCommunity.entity.BaseRequestParam;

public class DownloadReportRequestParam extends BaseRequestParam {

    /**
     * Kept as text, unlike the int param_type inherited from the base class, so no numeric range
     * applies.
     */
    private String versionCode;
    private String versionName;
    private String channelName;
    private String pkgName;
    private String phoneModel;
    private String osVersion;
    /**
     * VerCodeRequestParam declares a field of the same name and type.
     */
    private String uuId;
    private String phoneBrand;
    private String lang;
    private String postContent;
    /**
     * Has the same name as DlTasksData's postUrl but, unlike it, starts null and accepts null.
     */
    private String postUrl;
    private String postUsername;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getPhoneBrand() {
        return phoneBrand;
    }

    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getPostUsername() {
        return postUsername;
    }

    public void setPostUsername(String postUsername) {
        this.postUsername = postUsername;
    }
}
