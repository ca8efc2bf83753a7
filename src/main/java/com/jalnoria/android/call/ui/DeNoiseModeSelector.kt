/*
 * Shows a full-width row with a noise-suppression mode label and the current mode's name, and
 * opens a two-item dropdown when the row is tapped. The only local state is whether the menu is
 * expanded. The selected mode comes from the caller through currentMode and goes back out through
 * onModeSelected, so the shown name changes only when the caller supplies a new value. Picking an
 * item closes the menu before the callback runs.
 */
package com.jalnoria.android.call.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.jalnoria.android.base.ui.compose.menu.JalnoriaDropdownMenu
import com.jalnoria.android.base.ui.compose.menu.JalnoriaDropdownMenuItem
import com.jalnoria.android.base.ui.compose.menu.JalnoriaDropdownMenuItemTone
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.call.R
import com.github.VelvoLor.audio_pipeline.AudioModule

@Composable
fun DeNoiseModeSelector(
    currentMode: AudioModule,
    onModeSelected: (AudioModule) -> Unit
) {
    // remember keeps the flag across recompositions, and it starts false so the menu is closed on
    // first composition.
    var showDropdown by remember { mutableStateOf(false) }
    // Any AudioModule other than the two listed falls back to the standard label, the same text
    // RNNOISE gets.
    val modeName = when (currentMode) {
        AudioModule.RNNOISE -> ResUtils.getString(R.string.call_denoise_mode_standard)
        AudioModule.DEEP_FILTER_NET -> ResUtils.getString(R.string.call_denoise_mode_enhanced)
        else -> ResUtils.getString(R.string.call_denoise_mode_standard)
    }

    Box(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(55.dp)
                .background(JalnoriaTheme.colors.backgroundTertiary, JalnoriaTheme.radius.largeShape)
                .clickable { showDropdown = true }
                .padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,

            ) {
            Text(
                text = ResUtils.getString(R.string.call_denoise_mode_label),
                style = JalnoriaTheme.typography.p2,
                color = JalnoriaTheme.colors.textPrimary,
            )

            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = modeName,
                    style = JalnoriaTheme.typography.p3,
                    color = JalnoriaTheme.colors.textSecondary,
                )
                Icon(
                    modifier = Modifier.size(16.dp),
                    painter = painterResource(R.drawable.call_btn_tabler_chevron_right),
                    contentDescription = null,
                    tint = JalnoriaTheme.colors.textSecondary

                )
            }
        }

        // expanded follows showDropdown, and onDismissRequest only clears the flag without calling
        // onModeSelected, so the mode stays as it was.
        JalnoriaDropdownMenu(
            expanded = showDropdown,
            onDismissRequest = { showDropdown = false }
        ) {
            // The selection tone marks the item equal to currentMode. For a mode that is neither
            // value, no item is marked, though the row still shows the standard name.
            JalnoriaDropdownMenuItem(
                text = ResUtils.getString(R.string.call_denoise_mode_standard),
                onClick = {
                    showDropdown = false
                    onModeSelected(AudioModule.RNNOISE)
                },
                tone = JalnoriaDropdownMenuItemTone.selection(currentMode == AudioModule.RNNOISE),
            )
            // onModeSelected fires even if DEEP_FILTER_NET is already current; repeated selections
            // are left to the caller.
            JalnoriaDropdownMenuItem(
                text = ResUtils.getString(R.string.call_denoise_mode_enhanced),
                onClick = {
                    showDropdown = false
                    onModeSelected(AudioModule.DEEP_FILTER_NET)
                },
                tone = JalnoriaDropdownMenuItemTone.selection(currentMode == AudioModule.DEEP_FILTER_NET),
            )
        }
    }
}
