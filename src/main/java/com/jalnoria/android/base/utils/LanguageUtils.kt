package com.jalnoria.android.base.utils

import android.content.Context
import java.util.Locale

/** A language the user can pick; [code] is its BCP 47 tag. */
data class LanguageData(val name: String, val selected: Boolean, val code: String) {
    val locale: Locale get() = Locale.forLanguageTag(code)
}

/** The app language the user chose, kept across restarts; the system language until one is chosen. */
object LanguageUtils {
    private const val PREFS = "language"
    private const val KEY = "tag"
    private val SUPPORTED = listOf("English" to "en", "简体中文" to "zh-CN")

    fun getLanguage(context: Context): Locale =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null)
            ?.let(Locale::forLanguageTag) ?: Locale.getDefault()

    fun saveLanguage(context: Context, locale: Locale) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, locale.toLanguageTag()).commit()
    }

    fun isCurrentChoice(context: Context, locale: Locale): Boolean = getLanguage(context).language == locale.language

    fun getLanguageList(context: Context): List<LanguageData> =
        SUPPORTED.map { (name, code) -> LanguageData(name, isCurrentChoice(context, Locale.forLanguageTag(code)), code) }
}
