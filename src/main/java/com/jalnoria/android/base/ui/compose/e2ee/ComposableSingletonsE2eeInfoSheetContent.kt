package com.jalnoria.android.base.ui.compose.e2ee

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.jalnoria.android.base.R
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

/** Label of the "learn more" text button in the E2EE info sheet. */
internal object ComposableSingletonsE2eeInfoSheetContent {
    /**
     * Row content for the learn-more text button. Color and style come from JalnoriaTheme, so the
     * label follows the sheet's light or dark theme.
     */
    val `lambda-2000038965`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.e2ee_learn_more),
            color = JalnoriaTheme.colors.textInfo,
            style = JalnoriaTheme.typography.h6,
        )
    }
}
