/*
 * Mutable holder for four strings: an action id, a return code, a return message and an external
 * value. It has only the implicit constructor and does no checking, so each field stays null until
 * its setter runs. The return code is kept as text, not a number.
 */
package com.obsavel.maincomponent.VsCommunity.entity;

public class BaseResonseParam {

    private String actionId;
    private String retCode;
    private String retMsg;
    private String external;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public String getExternal() {
        return external;
    }

    public void setExternal(String external) {
        this.external = external;
    }
}
