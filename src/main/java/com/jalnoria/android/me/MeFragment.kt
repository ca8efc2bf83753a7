package com.jalnoria.android.me

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R

/**
 * A null count is treated as zero, and the badge shows only for a positive count, with empty text
 * when hidden. For example, 3 gives (true, "3"), while null or 0 gives (false, "").
 */
fun linkedDevicesBadgeState(count: Int?): Pair<Boolean, String> {
    val deviceCount = count ?: 0
    val visible = deviceCount > 0
    return visible to if (visible) deviceCount.toString() else ""
}

@Composable
fun TextSizeSelectionDialog(
    textSizeList: Array<String>,
    currentSelection: Int,
    onItemSelected: (Int) -> Unit
) {
    val textPrimary = JalnoriaTheme.colors.textPrimary
    val textInfo = JalnoriaTheme.colors.textInfo

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each option reports its own index. A currentSelection outside the list, such as -1,
        // leaves every option unselected.
        textSizeList.forEachIndexed { index, text ->
            TextSizeOptionItem(
                text = text,
                isSelected = index == currentSelection,
                textColor = textPrimary,
                selectedColor = textInfo,
                onClick = { onItemSelected(index) }
            )

            // Dividers go only between options, so three options get two dividers and an empty
            // list draws nothing.
            if (index < textSizeList.size - 1) {
                HorizontalDivider(
                    modifier = Modifier.padding(vertical = 8.dp),
                    thickness = 0.5.dp,
                    color = textPrimary.copy(alpha = 0.1f)
                )
            }
        }
    }
}

@Composable
fun TextSizeOptionItem(
    text: String,
    isSelected: Boolean,
    textColor: Color,
    selectedColor: Color,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight lets the label fill the remaining width, which pushes the checkmark to the
        // end of the row.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = when {
                isSelected -> selectedColor
                else -> textColor
            },
            style = JalnoriaTheme.typography.p2
        )
        if (isSelected) {
            Icon(
                painter = painterResource(R.drawable.chat_ic_selected),
                contentDescription = "Selected",
                modifier = Modifier.size(20.dp),
                tint = selectedColor
            )
        }
    }
}
