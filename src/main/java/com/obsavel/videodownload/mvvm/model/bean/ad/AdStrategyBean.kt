/*
 * Gson-mapped strategy with two counts, a use counter and a type, where every field has a default
 * so missing JSON keys still parse.
 */
package com.obsavel.videodownload.mvvm.model.bean.ad

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AdStrategyBean(
    @SerializedName(value = "adCount", alternate = ["AdCount"]) val adCount: Int = 0,
    @SerializedName(value = "adRandom", alternate = ["Adrandom"]) val adRandom: Int = 0,
    var useCount: Int = 0,
    var type: String = "admob"
) : Serializable {
    companion object {
        const val AD_COUNT_MAX = 0
    }
}
