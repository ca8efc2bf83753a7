package com.jalnoria.android.setting

import android.os.Build
import java.net.URLEncoder
import java.util.Locale

/**
 * Builds the online background-connection help URL with plain query parameters.
 * The language is normalized to a fixed zh/en bucket; parameters with empty values are left out.
 */
object BackgroundConnectionHelpLink {
    const val BASE_URL = "https://app.example/notification-help-android.html"

    /** Where the help link was opened from, sent as the `from` parameter. */
    enum class Source(val value: String) {
        BACKGROUND_CONNECTION("connection"),
        NOTIFICATION_SETTINGS("notification"),
    }

    /**
     * Reads the current locale and Build fields; use the other overload to supply explicit values.
     */
    fun build(source: Source): String =
        build(
            language = Locale.getDefault().language,
            manufacturer = Build.MANUFACTURER,
            model = Build.MODEL,
            sdkInt = Build.VERSION.SDK_INT,
            source = source,
        )

    /** Builds the URL from explicit device inputs. */
    fun build(
        language: String,
        manufacturer: String,
        model: String,
        sdkInt: Int,
        source: Source,
    ): String {
        // Only a language code starting with "zh" maps to "zh". Every other language, including an
        // empty one, falls back to "en".
        val lang = if (language.lowercase(Locale.ROOT).startsWith("zh")) "zh" else "en"
        val params = listOf(
            "lng" to lang,
            "brand" to manufacturer.trim().lowercase(Locale.ROOT),
            "model" to model.trim(),
            "sdk" to sdkInt.toString(),
            "from" to source.value,
        )
        // A blank manufacturer or model is dropped here, after trimming. Values use form encoding,
        // so "Pixel 7" becomes "model=Pixel+7". Keys are not encoded.
        val query = params
            .filter { it.second.isNotEmpty() }
            .joinToString("&") { (key, value) -> "$key=${URLEncoder.encode(value, Charsets.UTF_8.name())}" }
        return "$BASE_URL?$query"
    }
}
