@file:JvmName("AdPreloads")

package app.ads

/** Kotlin form of [AdExtKt2.preload]. */
fun preload(vararg adIds: String) = AdExtKt2.preload(*adIds)
