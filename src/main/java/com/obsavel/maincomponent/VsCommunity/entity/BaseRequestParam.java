/*
 * Mutable base for request parameters, holding an int parameter type and four strings, each with a
 * plain getter and setter. DownloadReportRequestParam and VerCodeRequestParam extend it and add
 * their own fields. No setter checks its input, so each string is null and param_type is 0 until
 * set.
 */
package com.obsavel.maincomponent.VsCommunity.entity;

public class BaseRequestParam {

    /**
     * Any int is accepted, including zero and negatives.
     */
    private int param_type;
    private String actionId;
    private String appVersion;
    private String requestId;
    private String external;

    public BaseRequestParam() {
    }

    public int getParam_type() {
        return param_type;
    }

    public void setParam_type(int param_type) {
        this.param_type = param_type;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getExternal() {
        return external;
    }

    public void setExternal(String external) {
        this.external = external;
    }
}
