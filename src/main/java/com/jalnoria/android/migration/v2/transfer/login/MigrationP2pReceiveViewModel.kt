package com.jalnoria.android.migration.v2.transfer.login

// How long the "refreshed" hint is shown after the QR code is regenerated.
private const val CODE_REFRESHED_HINT_MS = 2500L
