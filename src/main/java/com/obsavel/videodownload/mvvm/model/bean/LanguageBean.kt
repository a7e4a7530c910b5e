/*
 * Describes one language choice together with a selection flag.
 */
package com.obsavel.videodownload.mvvm.model.bean

import android.text.TextUtils
import java.io.Serializable

data class LanguageBean(
    var select: Boolean = false,
    var displayName: String = "",
    var language: String = "",
    var country: String = ""
) : Serializable {

    /**
     * Language pt with country BR gives pt-BR, while an empty country gives pt.
     */
    val code: String
        get() = if (TextUtils.isEmpty(this.country)) {
            this.language
        } else this.language + "-" + this.country
}
