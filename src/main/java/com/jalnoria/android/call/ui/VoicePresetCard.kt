/*
 * Renders a tappable voice-changer row that shows the current preset, plus a dropdown listing
 * every VoicePreset so the user can pick another. Local state records whether the menu is open and
 * the card's measured pixel width, and that width sets the menu's horizontal offset. Picking an
 * item closes the menu and reports the choice through onPresetSelected. The card keeps no
 * selection of its own, so the caller must pass the new preset back as currentPreset before the
 * label and highlight change.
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
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.compose.menu.JalnoriaDropdownMenuItemTone
import com.jalnoria.android.base.ui.compose.menu.JalnoriaDropdownMenu
import com.jalnoria.android.base.ui.compose.menu.JalnoriaDropdownMenuItem
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.call.R
import com.jalnoria.android.call.data.VoicePreset

@Composable
fun VoicePresetCard(
    currentPreset: VoicePreset,
    onPresetSelected: (VoicePreset) -> Unit
) {
    // Remembered across recompositions; tapping the row sets it to true, and dismissing the menu
    // or picking an item sets it to false.
    var expanded by remember { mutableStateOf(false) }
    // Card width in pixels as last reported by onSizeChanged. It starts at 0, so until the first
    // measure the offset works out to 0.dp - 180.dp = -180.dp.
    var width by remember { mutableIntStateOf(0) }
    val density = LocalDensity.current
    // Also subtracted in dropdownOffsetX, so the modifier width and the offset stay consistent
    // only while both use this value.
    val dropdownWidth = 180.dp
    // Shifts the menu so its right edge lines up with the card's right edge
    val dropdownOffsetX = with(density) { width.toDp() } - dropdownWidth
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged {
                // Stored in pixels and converted to dp through density: at density 3, 1080 px
                // becomes 360.dp, giving an offset of 360.dp - 180.dp = 180.dp.
                width = it.width
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // Because clickable comes before padding, the 12.dp inset area also responds to taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(55.dp)
                .background(JalnoriaTheme.colors.backgroundTertiary, JalnoriaTheme.radius.largeShape)
                .clickable { expanded = true }
                .padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = ResUtils.getString(R.string.call_voice_changer_label),
                color = JalnoriaTheme.colors.textPrimary,
                style = JalnoriaTheme.typography.p2
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = currentPreset.displayText(),
                    color = JalnoriaTheme.colors.textSecondary,
                    style = JalnoriaTheme.typography.p3
                )
                // The chevron is decorative, so a null contentDescription keeps screen readers
                // from announcing it.
                Icon(
                    painter = painterResource(R.drawable.call_btn_tabler_chevron_right),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = JalnoriaTheme.colors.textSecondary
                )
            }
        }
        JalnoriaDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.width(dropdownWidth),
            offset = DpOffset(dropdownOffsetX, 0.dp),
        ) {
            // Items follow enum declaration order, and only the one equal to currentPreset gets
            // the selected tone. On click, the menu closes before the callback runs.
            VoicePreset.entries.forEach { preset ->
                JalnoriaDropdownMenuItem(
                    text = preset.displayText(),
                    onClick = {
                        expanded = false
                        onPresetSelected(preset)
                    },
                    tone = JalnoriaDropdownMenuItemTone.selection(preset == currentPreset),
                )
            }
        }
    }
}
