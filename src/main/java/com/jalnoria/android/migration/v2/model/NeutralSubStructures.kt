package com.jalnoria.android.migration.v2.model

// ===== Sub-structures =====

const val MENTIONS_ALL_UID = "MENTIONS_ALL"
