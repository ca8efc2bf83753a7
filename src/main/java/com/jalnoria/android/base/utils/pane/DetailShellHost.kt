package com.jalnoria.android.base.utils.pane

import android.content.Intent

/**
 * A host that routes page pushes; returns whether the push was launched.
 */
interface DetailShellHost {
    /**
     * False means no activity was started for the intent.
     */
    fun launchPush(intent: Intent): Boolean
}
