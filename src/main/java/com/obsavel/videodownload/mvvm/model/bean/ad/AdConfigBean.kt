/*
 * Holds an ad list as a Gson JsonObject with a country code, and turns that list back into a JSON
 * string.
 */
package com.obsavel.videodownload.mvvm.model.bean.ad

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.Serializable

data class AdConfigBean(
    val adList: JsonObject,
    val country: String
) : Serializable {

    fun getAdListJson(): String {
        return Gson().toJson(this.adList)
    }
}
