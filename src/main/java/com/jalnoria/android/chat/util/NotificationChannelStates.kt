package com.jalnoria.android.chat.util

/** What happened to one channel that the migration asked to delete. */
enum class ChannelDeletion { DELETED, DEFERRED, FAILED }

/** Whether the critical-alert channel bypasses Do Not Disturb. */
enum class CriticalAlertBypass { ENABLED, NEEDS_USER_ACTION, NOT_APPLICABLE }
