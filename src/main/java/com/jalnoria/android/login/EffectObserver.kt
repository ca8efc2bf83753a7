/*
 * Runs completion tracking and effect handling side by side for the profile-settings fragment.
 */
package com.jalnoria.android.login

import com.jalnoria.android.base.utils.pane.PageWait

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class EffectObserver(
    private val fragment: ContactProfileSettingFragment,
    private val wait: PageWait
) {
    suspend fun observe(scope: CoroutineScope) {
        // This runs as its own coroutine because the effect collection below suspends the caller.
        scope.launch { CompletionObserver(fragment).observe() }
        fragment.editViewModel.effect.collect(EffectCollector(wait, fragment))
    }
}
