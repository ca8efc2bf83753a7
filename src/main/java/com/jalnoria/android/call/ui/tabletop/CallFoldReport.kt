package com.jalnoria.android.call.ui.tabletop

// Folds reported for the window; empty when no folding feature is reported.
data class CallFoldReport(val folds: List<CallFold>)
