/*
 * Immutable record of one media source with its URL, thumbnail, type, ID and live flag.
 */
package com.obsavel.maincomponent.pojo

data class Src(
    val is_live_streaming: Boolean,
    val thumbnailUrl: String,
    val type: String,
    val url: String,
    val videoID: String
)
