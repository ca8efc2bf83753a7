package com.jalnoria.android.base.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import java.util.Locale

/** Resource reads through the application context, for code that holds no Context. */
object ResUtils {
    fun getString(@StringRes resId: Int, vararg args: Any?): String =
        if (args.isEmpty()) application.getString(resId) else application.getString(resId, *args)

    fun getDrawable(@DrawableRes resId: Int): Drawable? = ContextCompat.getDrawable(application, resId)

    /** The string in [locale], whatever the app's current language is. */
    fun getLocaleStringResource(context: Context, locale: Locale, @StringRes resId: Int): String {
        val configuration = Configuration(context.resources.configuration).apply { setLocale(locale) }
        return context.createConfigurationContext(configuration).getString(resId)
    }
}
