/*
 * Single-method callback that receives the result object of an ad load.
 */
package com.sysalor.ad.adbase.interfaces;

import com.sysalor.ad.adbase.AdResult;

/**
 * 广告加载结果回调
 */
public interface AdLoadCallBack {
    void callback(AdResult adResult);
}
