package com.obsavel.videodownload.mvvm.model.bean

/**
 * 指南
 */
data class InstructionsDataBean (
    val imageSrc: Int,
    val title: String,
    val content: String
)
