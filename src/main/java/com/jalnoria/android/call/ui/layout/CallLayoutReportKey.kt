package com.jalnoria.android.call.ui.layout

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Holds the latest layout report as Compose state. Null until the first report.
 */
class CallLayoutReportKey {
    var value: CallLayoutWindowReport? by mutableStateOf(null)
        /**
         * Only this module writes it; readers recompose when a new report is set.
         */
        internal set
}
