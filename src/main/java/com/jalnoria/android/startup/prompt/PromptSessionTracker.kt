package com.jalnoria.android.startup.prompt

import android.app.Activity
import android.app.Application
import android.os.Bundle

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Tracks the foreground session for the prompt engine: every time the app comes to the
 * foreground a fresh [PromptSession.id] is issued, and the session is marked inactive once
 * no activity is started any more.
 */
@Singleton
class PromptSessionTracker @Inject constructor() : Application.ActivityLifecycleCallbacks {

    /**
     * Starts at id 0 and inactive, so the first foreground entry issues id 1.
     */
    private val _session = MutableStateFlow(PromptSession(id = 0L, active = false))
    val session: StateFlow<PromptSession> = _session.asStateFlow()

    private var started = 0
    private var pendingRelaunches = 0

    override fun onActivityStarted(activity: Activity) {
        // A configuration change stops the old Activity instance and starts a new one. Counted
        // naively, that pair would read as the app coming to the foreground and mint a fresh
        // session id. So a stop that was a configuration change is remembered, and its matching
        // start is swallowed instead of counted.
        if (pendingRelaunches > 0) {
            pendingRelaunches--
            return
        }
        started++
        if (started == 1) {
            val next = _session.value.id + 1
            _session.value = PromptSession(id = next, active = true)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity.isChangingConfigurations) {
            pendingRelaunches++
            return
        }
        started--
        if (started <= 0) {
            started = 0
            pendingRelaunches = 0
            _session.value = _session.value.copy(active = false)
        }
    }

    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
