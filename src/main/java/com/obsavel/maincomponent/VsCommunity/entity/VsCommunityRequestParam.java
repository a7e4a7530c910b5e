/*
 * Mutable request description holding an action id, a channel id, a method code, a parameter type
 * and an arbitrary data object. The data is kept as a plain Object and is turned into JSON text
 * only when getDataToString is called.
 */
package com.obsavel.maincomponent.VsCommunity.entity;

import com.google.gson.Gson;

public class VsCommunityRequestParam {

    private String actionID;
    private int channelID;
    private Object data;
    private int HttpMothod;
    private int param_type;

    /**
     * Builds a fresh Gson on every call and serializes whatever data holds at that moment; a null
     * data yields the text null.
     */
    public String getDataToString() {
        return new Gson().toJson(getData());
    }

    public String getActionID() {
        return actionID;
    }

    public void setActionID(String actionID) {
        this.actionID = actionID;
    }

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getHttpMothod() {
        return HttpMothod;
    }

    public void setHttpMothod(int httpMothod) {
        HttpMothod = httpMothod;
    }

    public int getParam_type() {
        return param_type;
    }

    public void setParam_type(int param_type) {
        this.param_type = param_type;
    }
}
