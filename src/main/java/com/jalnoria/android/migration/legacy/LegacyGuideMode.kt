package com.jalnoria.android.migration.legacy

/** Render state for the legacy migration guide. */
enum class LegacyGuideMode { GUIDE, MIGRATED }
