package com.jalnoria.android.base.migration.pause

/** Outcome classification of one pause/resume edit. */
enum class PauseTransition { APPLIED, SKIPPED, NO_RECORD, WRITE_FAILED }
