@file:JvmName("AdLogs")

package com.sysalor.ad.util

/** Kotlin form of [AdLogKt.adLog]. */
fun adLog(tag: String, msg: String?) = AdLogKt.adLog(tag, msg)

/** Kotlin form of [AdLogKt.adLogE]. */
fun adLogE(tag: String, msg: String?) = AdLogKt.adLogE(tag, msg)
