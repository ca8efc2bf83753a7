/*
 * Acts only when its owner is destroyed. Every other callback just calls the
 * DefaultLifecycleObserver default, which does nothing, so overriding them adds no behavior.
 */
package com.jalnoria.android.app

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.jalnoria.android.base.network.NetworkRiskNotifier

class NetworkRiskWarningObserver : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    // Detaches itself and marks the risk dialog as dismissed once its owner is destroyed.
    override fun onDestroy(owner: LifecycleOwner) {
        // Removal runs before the notifier call, so the owner's lifecycle stops referencing this
        // observer even if onDialogDismissed throws.
        owner.lifecycle.removeObserver(this)
        NetworkRiskNotifier.onDialogDismissed()
    }
}
