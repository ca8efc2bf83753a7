package com.jalnoria.android.setting.notificationtest.mvi

import com.jalnoria.android.base.notification.NotificationFix
import com.jalnoria.android.base.notification.NotificationTestKind
import com.jalnoria.android.base.notification.NotificationTestResults
import com.jalnoria.android.setting.notificationtest.PrecheckBlock

/**
 * Notification test MVI contract ([State] / [Intent] / [Effect]).
 *
 * [State.results] holds the test results; [State.running] and the fields after it
 * describe the test currently running, if any.
 *
 * [Dialog] is the single modal overlay; [Effect] the one-shot outward events.
 */
object NotificationTestContract {

    /** Notices shown in a [Dialog.Info]. */
    enum class Notice {
        NO_LOCK,
        POST_FAILED,
        VOID_UNLOCKED,
        VOID_NOT_LOCKED,
        VOID_DND,
        BUSY,
        PERSISTENCE_FAILED,
    }

    /** Phases of the running test. */
    enum class Phase {
        COUNTDOWN,
        WAIT_LOCK,
        POSTED,
        WAIT_CALL,
        FINISHING,
    }

    /** At most one modal is open at a time. */
    sealed interface Dialog {
        data class Intro(val kind: NotificationTestKind) : Dialog
        /** Asks whether the test notification was seen. */
        data class Question(val kind: NotificationTestKind, val runId: String) : Dialog
        data class Failed(val kind: NotificationTestKind, val settingsFix: NotificationFix?) : Dialog
        data class Blocked(val block: PrecheckBlock, val fix: NotificationFix?) : Dialog
        data class Info(val notice: Notice) : Dialog
    }

    /**
     * Defaults describe no run: running, phase, runId and postedFingerprint are null and postedAt
     * is 0. Because dialog is a single nullable field, setting one modal replaces any open one.
     */
    data class State(
        val loaded: Boolean = false,
        val results: NotificationTestResults = NotificationTestResults.NONE,
        val running: NotificationTestKind? = null,
        val phase: Phase? = null,
        /** Id of the in-flight run. */
        val runId: String? = null,
        /** Time the test notification was posted. */
        val postedAt: Long = 0L,
        /** Fingerprint of the posted test notification. */
        val postedFingerprint: String? = null,
        val dialog: Dialog? = null,
    )

    /**
     * Intent.OpenFix and Effect.OpenFix hold the same NotificationFix type, so a request can be
     * passed outward unchanged.
     */
    sealed interface Intent {
        data class Start(val kind: NotificationTestKind) : Intent
        data object ConfirmStart : Intent
        data object Cancel : Intent
        data object Resume : Intent
        /** Answer to [Dialog.Question] for the run [runId]. */
        data class Answer(val seen: Boolean, val runId: String) : Intent
        data object DismissDialog : Intent
        data class OpenFix(val fix: NotificationFix) : Intent
        data object OpenGuide : Intent
    }

    /**
     * Kept out of State so each event is delivered once rather than replayed with the state.
     */
    sealed interface Effect {
        data class OpenFix(val fix: NotificationFix) : Effect
        data object OpenGuide : Effect
    }
}
