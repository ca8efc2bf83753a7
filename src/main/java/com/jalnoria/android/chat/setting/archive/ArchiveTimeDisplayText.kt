package com.jalnoria.android.chat.setting.archive

import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import com.jalnoria.android.base.utils.application
import com.jalnoria.android.chat.R
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * An archive time in seconds as the user reads it, in the largest whole unit (e.g. "7 days",
 * "1 hour"); [ARCHIVE_TIME_FOREVER] (or less) reads as messages that do not disappear.
 */
fun Long.toArchiveTimeDisplayText(): String {
    if (this <= ARCHIVE_TIME_FOREVER) return application.getString(R.string.disappearing_messages_not_archive)
    val (amount, unit) = when {
        this % TimeUnit.DAYS.toSeconds(7) == 0L -> this / TimeUnit.DAYS.toSeconds(7) to MeasureUnit.WEEK
        this % TimeUnit.DAYS.toSeconds(1) == 0L -> this / TimeUnit.DAYS.toSeconds(1) to MeasureUnit.DAY
        this % TimeUnit.HOURS.toSeconds(1) == 0L -> this / TimeUnit.HOURS.toSeconds(1) to MeasureUnit.HOUR
        this % 60 == 0L -> this / 60 to MeasureUnit.MINUTE
        else -> this to MeasureUnit.SECOND
    }
    return MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.WIDE).format(Measure(amount, unit))
}
