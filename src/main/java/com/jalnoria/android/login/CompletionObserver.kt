/*
 * Feeds the fragment's edit state into a CompletionCollector for as long as collection runs.
 */
package com.jalnoria.android.login

internal class CompletionObserver(private val fragment: ContactProfileSettingFragment) {
    suspend fun observe() {
        fragment.editViewModel.state.collect(CompletionCollector(fragment))
    }
}
