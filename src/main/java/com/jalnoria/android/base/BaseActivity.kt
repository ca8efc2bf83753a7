package com.jalnoria.android.base

import android.content.res.Configuration
import android.os.Bundle
import com.jalnoria.android.base.utils.FoldDiagnostics
import com.jalnoria.android.base.utils.OrientationDisplayWatcher
import com.jalnoria.android.base.utils.OrientationPolicy
import dagger.hilt.android.AndroidEntryPoint

/**
 * Base of the app's activities: Hilt injection, and the orientation policy (portrait on a small
 * panel, free on a large one) kept in step with the host display, fold and unfold included.
 */
@AndroidEntryPoint
abstract class BaseActivity : Hilt_BaseActivity() {

    private var displayWatcher: OrientationDisplayWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OrientationPolicy.applyTo(this)
        if (savedInstanceState != null) FoldDiagnostics.onConfigurationArrived(this, "onCreate", restored = true)
        var watching = false
        displayWatcher = OrientationDisplayWatcher(this, onHostDisplayChanged = { display ->
            // A later host display change may be an unfold in flight: release portrait first and
            // settle once the unfold window has passed. The snapshot start() delivers is no change.
            if (watching && OrientationPolicy.preReleaseForUnfold(this) != null) {
                OrientationPolicy.scheduleUnfoldRelock(this) { if (!isFinishing) OrientationPolicy.applyTo(this) }
            } else {
                OrientationPolicy.applyTo(this, display)
            }
        }).also { it.start(); watching = true }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        FoldDiagnostics.onConfigurationArrived(this, "onConfigurationChanged")
        OrientationPolicy.applyTo(this)
    }

    override fun onDestroy() {
        displayWatcher?.stop()
        displayWatcher = null
        super.onDestroy()
    }
}
