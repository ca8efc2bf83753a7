/*
 * Declares the typed keys of the app state Preferences DataStore, which StorageModule opens on the
 * file "app_state". Each key pairs a name string with a value type. The name is what is stored on
 * disk, so renaming a key leaves its old value unread, and changing its type breaks reads of
 * values already saved. UserDataFieldRouter writes its own "user.<field>" keys into the same
 * store, so no name here may take that form.
 */
package com.jalnoria.android.base.storage

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey

/** Keys of the app state Preferences DataStore (device-wide state that is not the user's credentials). */
object AppStateKeys {
    val MIGRATION_VERSION = intPreferencesKey("migration_version")
    /**
     * Epoch milliseconds written by PendingLastUseTime.flush, which only ever raises the stored
     * value: a flush of 1000 over a stored 1500 leaves 1500.
     */
    val LAST_USE_TIME = longPreferencesKey("last_use_time")
    val MIGRATION_MESSAGE_PAUSE = stringPreferencesKey("migration_message_pause")
    val MIGRATION_PENDING_VERDICT = stringPreferencesKey("migration_pending_verdict")

    /**
     * Two keys with the same name string would address one stored value, so each name must stay
     * unique across the whole object, not just within its group.
     */
    val NOTIF_TEST_CALL_TICKET = stringPreferencesKey("notif_test_call_ticket")
    val NOTIF_TEST_BANNER = stringPreferencesKey("notif_test_banner")
    val NOTIF_TEST_LOCKSCREEN = stringPreferencesKey("notif_test_lockscreen")
    val NOTIF_TEST_CALL = stringPreferencesKey("notif_test_call")
    val NOTIF_CATEGORY_SEEN = stringSetPreferencesKey("notif_category_seen")
    val NOTIFICATION_CHANNEL_VERSION = intPreferencesKey("notification_channel_version")
    /**
     * A boolean key reads as absent, not false, until it is first written, so each reader picks
     * its own default.
     */
    val NOTIFICATION_CHANNEL_UNKNOWN_LOGGED = booleanPreferencesKey("notification_channel_unknown_logged")
    val CRITICAL_ALERT_BYPASS_ATTEMPT_VERSION = stringPreferencesKey("critical_alert_bypass_attempt_version")

    val BG_HEALTH_SAMPLE_SLOT = intPreferencesKey("bg_health_sample_slot")
    val BG_HEALTH_LAST_REPORT_TS = longPreferencesKey("bg_health_last_report_ts")
    val BG_HEALTH_EXIT_COUNTS = stringPreferencesKey("bg_health_exit_counts")
    val BG_HEALTH_LAST_EXIT_TS = longPreferencesKey("bg_health_last_exit_ts")
    val BG_HEALTH_EVENT_COUNTS = stringPreferencesKey("bg_health_event_counts")
    val BG_HEALTH_FGS_FAILS = stringPreferencesKey("bg_health_fgs_fails")
    val BG_HEALTH_DAILY = stringPreferencesKey("bg_health_daily")
    val BG_FCM_STATE = stringPreferencesKey("bg_fcm_state")
    val BG_FCM_FAIL_SINCE = longPreferencesKey("bg_fcm_fail_since")
    val BG_LATE_DELIVERY_DAYS = stringPreferencesKey("bg_late_delivery_days")

    val STARTUP_PROMPT_STATE = stringPreferencesKey("startup_prompt_state")

    val GROUP_FOCUS_STATE = stringPreferencesKey("group_focus_state")
    val FOCUS_GROUP_NAME = stringPreferencesKey("focus_group_name")
    val FOCUS_GROUP_NAME_GID = stringPreferencesKey("focus_group_name_gid")
    val FOCUS_DELETED_ROW_GIDS = stringPreferencesKey("focus_deleted_row_gids")
    val FOCUS_PIN_OPT_OUT_GID = stringPreferencesKey("focus_pin_opt_out_gid")
    val FOCUS_INVALID_DIALOG_HANDLED_EPISODE = stringPreferencesKey("focus_invalid_dialog_handled_episode")
    val FOCUS_INVALID_STRIP_DISMISSED_EPISODE = stringPreferencesKey("focus_invalid_strip_dismissed_episode")

    val UNTAGGED_SEND_JOBS_SWEPT = booleanPreferencesKey("untagged_send_jobs_swept")
    val TRANSLATE_MODEL_DOWNLOAD_STATE = stringPreferencesKey("translate_model_download_state")
}
