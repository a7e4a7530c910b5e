/*
 * Serializable holder with the same four fields and types as AdPlacementBean.
 */
package com.obsavel.videodownload.mvvm.model.bean.ad

import java.io.Serializable

data class DetailBean(
    val bl: Int,
    val des: String,
    val name: String,
    val type: String
) : Serializable
