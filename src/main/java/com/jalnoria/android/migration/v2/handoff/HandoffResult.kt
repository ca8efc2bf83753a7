package com.jalnoria.android.migration.v2.handoff

/** The sender's handoff result. */
enum class HandoffResult { COMPLETED, UNKNOWN }
