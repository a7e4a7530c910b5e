@file:JvmName("AdExts")

package com.sysalor.ad.extensions

import com.sysalor.ad.adbase.AdResult

/** Kotlin form of [AdExtKt.printLoadFailInfo]. */
fun AdResult.FailAdResult.printLoadFailInfo() = AdExtKt.printLoadFailInfo(this)
