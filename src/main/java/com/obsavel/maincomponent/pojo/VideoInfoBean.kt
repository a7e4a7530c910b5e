/*
 * Immutable record grouping a list of Src entries with a head URL, tags, text and a cookie.
 */
package com.obsavel.maincomponent.pojo

data class VideoInfoBean(
    val headUrl: String,
    val src: List<Src>,
    val tags: List<Any>,
    val text: String,
    val cookie: String
)
