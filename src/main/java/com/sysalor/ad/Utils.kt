package com.sysalor.ad

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.sysalor.ad.adbase.interfaces.AdLoader
import com.sysalor.ad.admob.AdMobLoader
import com.sysalor.ad.util.FileUtil
import com.sysalor.ad.util.adLog
import java.lang.reflect.InvocationTargetException

object Utils {
    private val adMobLoader by lazy { AdMobLoader() }

    /** The loader of an advertiser, or null for one the module has no loader for. */
    @JvmStatic
    fun getAdLoader(advertiser: String?): AdLoader? {
        return when (advertiser) {
            "admob" -> adMobLoader
            else -> null
        }
    }

    /** Registers the test device ids listed (a JSON array) in an assets file with Mobile Ads. */
    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun addTestDevicesId(context: Context, assetsPath: String) {
        val ids = FileUtil.INSTANCE.jsonToList(FileUtil.INSTANCE.getAssetsFile(context, assetsPath))
        MobileAds.setRequestConfiguration(RequestConfiguration.Builder().setTestDeviceIds(ids).build())
        adLog("广告", "测试设备:$ids")
    }
}
