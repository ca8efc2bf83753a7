package com.jalnoria.android.call.manager

import com.jalnoria.android.base.user.CallConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Reminds the user to end a call that nobody else is in, or in which this device stays silent,
 * once that has lasted [timeoutMs].
 */
class SpeakerStateHolder(private val scope: CoroutineScope, private val timeoutMs: Long = REMINDER_TIMEOUT_MS) {
    enum class Reminder { ONE_PERSON, NO_SPEAK }

    private val mutableReminder = MutableStateFlow<Reminder?>(null)
    val reminder: StateFlow<Reminder?> = mutableReminder.asStateFlow()

    private var onePersonTimer: Job? = null
    private var noSpeakTimer: Job? = null

    @Suppress("UNUSED_PARAMETER")
    fun checkNoSpeakOrOnePersonTimeout(isCallStart: Boolean, localParticipantSilent: Boolean, callConfig: CallConfig) {
        onePersonTimer = rearm(onePersonTimer, !isCallStart, Reminder.ONE_PERSON)
        noSpeakTimer = rearm(noSpeakTimer, isCallStart && localParticipantSilent, Reminder.NO_SPEAK)
    }

    fun dismissReminder() {
        mutableReminder.value = null
    }

    /** Keeps a running timer while [condition] holds, starts one when it begins, drops it when it ends. */
    private fun rearm(timer: Job?, condition: Boolean, reminder: Reminder): Job? = when {
        !condition -> {
            timer?.cancel()
            if (mutableReminder.value == reminder) mutableReminder.value = null
            null
        }
        timer?.isActive == true || mutableReminder.value == reminder -> timer
        else -> scope.launch {
            delay(timeoutMs)
            mutableReminder.value = reminder
        }
    }

    companion object {
        const val REMINDER_TIMEOUT_MS = 5 * 60_000L
    }
}
