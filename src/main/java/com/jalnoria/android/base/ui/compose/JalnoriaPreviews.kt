package com.jalnoria.android.base.ui.compose

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/** Preview of a design-kit component in the light and the dark theme. */
@Preview(name = "Light")
@Preview(name = "Dark", uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
annotation class FlagPreview

/** Body text in the theme's primary text color. */
@Composable
fun JalnoriaText(text: String, modifier: Modifier = Modifier) =
    Text(text = text, modifier = modifier, style = JalnoriaTheme.typography.p3, color = JalnoriaTheme.colors.textPrimary)
