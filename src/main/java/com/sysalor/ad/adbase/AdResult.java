/*
 * Represents the outcome of one ad load as an abstract base with four final subclasses: success,
 * cancellation, failure and an empty result. Callers can tell outcomes apart by type rather than
 * by code. Every variant carries an AdBean, an int code and a message, all set through the shared
 * constructor. Only the success variant adds the loaded ad object, held as a plain Object.
 */
package com.sysalor.ad.adbase;

import com.sysalor.ad.adbase.bean.AdBean;

import java.io.Serializable;

/**
* 广告结果
*/
public abstract class AdResult implements Serializable {

    public AdBean adBean;

    public int code;

    public String msg;

    public AdBean getAdBean() {
        return adBean;
    }

    public void setAdBean(AdBean adBean) {
        this.adBean = adBean;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Stores the arguments as given, with no null or range checks, so adBean and msg may be null.
     */
    public AdResult(AdBean adBean, int code, String msg) {
        this.adBean = adBean;
        this.code = code;
        this.msg = msg;
    }

    /**
     * 广告结果成功
     */
    public static final class SuccessAdResult extends AdResult {

        public SuccessAdResult(Object adObject, AdBean adBean, int code, String msg) {
            super(adBean, code, msg);
            this.adObject = adObject;
        }

        /**
         * Not transient, so serializing a success result needs this object to be Serializable as
         * well; otherwise Java serialization throws NotSerializableException.
         */
        public Object adObject;    //广告对象

        public final Object getAdObject() {
            return this.adObject;
        }

        public final void setAdObject(Object adObject) {
            this.adObject = adObject;
        }

    }

    /**
     * 广告结果取消
     */
    public static final class CancelAdResult extends AdResult {

        public CancelAdResult(AdBean adBean, int code, String msg) {
            super(adBean, code, msg);
        }

    }

    /**
     * 广告结果失败
     */
    public static final class FailAdResult extends AdResult {

        public FailAdResult(AdBean adBean, int code, String msg) {
            super(adBean, code, msg);
        }

    }
    /**
     * 广告结果数据为空
     */
    public static final class EmptyAdResult extends AdResult {

        public EmptyAdResult(AdBean adBean, int code, String msg) {
            super(adBean, code, msg);
        }

    }
}
