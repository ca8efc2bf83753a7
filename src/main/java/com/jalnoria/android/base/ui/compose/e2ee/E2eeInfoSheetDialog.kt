package com.jalnoria.android.base.ui.compose.e2ee

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import com.jalnoria.android.base.ui.compose.JalnoriaModalBottomSheet

/** The end-to-end encryption info sheet inside a composition, shown while [visible]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun E2eeInfoSheetDialog(visible: Boolean, learnMoreUrl: String, onDismiss: () -> Unit) {
    if (!visible) return
    JalnoriaModalBottomSheet(onDismissRequest = onDismiss) { E2eeInfoSheetContent(learnMoreUrl, onDismiss) }
}
