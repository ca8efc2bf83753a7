/*
 * Turns a focus end time into a short clock time in the given locale, plus a flag that says
 * whether it falls on a different calendar day than now; both days are judged in the given zone.
 */
package com.jalnoria.android.chat.focus

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

object FocusTimeFormat {

    data class EndLabel(
        val time: String,
        val tomorrow: Boolean,
    )

    fun endLabel(
        until: Long,
        now: Long,
        zone: ZoneId = ZoneId.systemDefault(),
        locale: Locale = Locale.getDefault(),
    ): EndLabel {
        val untilZdt = Instant.ofEpochMilli(until).atZone(zone)
        val today = Instant.ofEpochMilli(now).atZone(zone).toLocalDate()
        val formatter = DateTimeFormatter
            .ofLocalizedTime(FormatStyle.SHORT)
            .withLocale(locale)
        return EndLabel(
            time = formatter.format(untilZdt),
            // 结束时间不在当天即视为次日
            tomorrow = untilZdt.toLocalDate() != today,
        )
    }
}
