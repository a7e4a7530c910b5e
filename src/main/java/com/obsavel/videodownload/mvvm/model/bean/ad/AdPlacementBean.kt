/*
 * Serializable holder for one entry with an integer bl and three strings.
 */
package com.obsavel.videodownload.mvvm.model.bean.ad

import java.io.Serializable

data class AdPlacementBean(
    val bl: Int,
    val des: String,
    val name: String,
    val type: String
) : Serializable
