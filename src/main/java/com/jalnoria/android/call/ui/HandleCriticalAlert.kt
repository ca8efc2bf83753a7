package com.jalnoria.android.call.ui

import com.jalnoria.android.call.LCallViewModel

// Runs the view model's critical alert handling with its default arguments.
internal suspend fun handleCriticalAlert(viewModel: LCallViewModel) {
    // Suspends the caller until the view model's handling returns.
    viewModel.handleCriticalAlertNew()
}
