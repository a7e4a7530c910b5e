/*
 * Holds one selectable language entry: display name, code and checked state.
 */
package tv.danmaku.ijk.media.player.bean

data class LanguageSelectBean(var languageName: String, var languageCode: String, var isChecked: Boolean)
