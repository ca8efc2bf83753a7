package com.jalnoria.android.chat.setting.translate.mvi

import com.jalnoria.android.chat.translate.model.FailureReason

/**
 * A progress fraction bytesSoFar / totalBytes only holds when totalBytes > 0, because the default
 * of -1 marks an unknown total. Pending stays true between a dispatched Select and its
 * confirmation. The reason field is meant only for FAILED rows, and stuck is only a hint.
 */
object TranslateSettingsContract {

    /** UI state. */
    data class State(
        /** Whether the initial state has been loaded. */
        val loaded: Boolean = false,
        /** The currently selected translation. */
        val selected: Int = 0,
        /** A selection has been dispatched and not yet confirmed. */
        val pending: Boolean = false,
        /** Model rows shown in the list. */
        val models: List<ModelRow> = emptyList(),
    ) {
        /** One language model row. Progress fields default to 0 and -1 (unknown total). */
        data class ModelRow(
            val modelCode: String,
            val phase: Phase,
            val bytesSoFar: Long = 0,
            val totalBytes: Long = -1,
            /** The failure reason, for `FAILED` rows. */
            val reason: FailureReason? = null,
            /** The download appears stalled; shown as a hint only. */
            val stuck: Boolean = false,
        )

        /** Per-row download status. */
        enum class Phase { IDLE, DOWNLOADING, READY, FAILED }
    }

    /** User actions. */
    sealed interface Intent {
        /** A radio selection of `value`. */
        data class Select(val value: Int) : Intent

        /** Cancels the running download. */
        data object CancelDownload : Intent

        /** Retries a failed download. */
        data object RetryDownload : Intent
    }

    /** One-shot effects. */
    sealed interface Effect {
        /** Shows a toast with the given string resource. */
        data class ShowToast(val res: Int) : Effect
    }
}
