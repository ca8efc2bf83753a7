/*
 * Turns passcode timeouts given in seconds into localized labels, and lists every value in
 * PasscodeUtil.TIMEOUT_LIST as a selectable row. The composable keeps no state of its own. The
 * checked row comes from the selected argument, and a tap only reports the value through onSelect,
 * so the caller must store it and recompose with the new selection.
 */
package com.jalnoria.android.setting

import android.content.Context
import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.jalnoria.android.R
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsOptionRow
import com.jalnoria.android.login.PasscodeUtil

/** "Immediately" for 0, else the timeout in whole minutes (or seconds below a minute), in the user's locale. */
fun passcodeTimeoutLabel(context: Context, seconds: Int): String {
    // Zero and negative values both map to the instant label, so no unit is ever formatted for
    // them.
    if (seconds <= 0) return context.getString(R.string.settings_screen_lock_timeout_instant)
    // The first configured locale picks the language, and the WIDE width spells the unit out
    // instead of abbreviating it.
    val format = MeasureFormat.getInstance(context.resources.configuration.locales[0], MeasureFormat.FormatWidth.WIDE)
    // Only exact multiples of 60 become minutes. For example, 300 gives 5 minutes, while 90 is not
    // a multiple and gives 90 seconds.
    return if (seconds % 60 == 0) format.format(Measure(seconds / 60, MeasureUnit.MINUTE))
    else format.format(Measure(seconds, MeasureUnit.SECOND))
}

/** One option row per allowed timeout, the stored one checked. */
@Composable
fun PasscodeTimeoutContent(selected: Int?, onSelect: (Int) -> Unit) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = JalnoriaSettingsDefaults.pageInset),
    ) {
        Spacer(Modifier.height(JalnoriaSettingsDefaults.firstGroupSpacing))
        JalnoriaSettingsGroup {
            // A null selected value, or a stored value that is not in the list, matches no row, so
            // every row is then shown unchecked.
            PasscodeUtil.TIMEOUT_LIST.forEach { seconds ->
                JalnoriaSettingsOptionRow(
                    label = passcodeTimeoutLabel(context, seconds),
                    selected = selected == seconds,
                    onClick = { onSelect(seconds) },
                )
            }
        }
    }
}
