/*
 * Binds the fragment's views to its edit state by collecting that state into a
 * ProfileStateCollector.
 */
package com.jalnoria.android.login

internal class ProfileStateObserver(private val fragment: ContactProfileSettingFragment) {
    suspend fun observe() {
        fragment.editViewModel.state.collect(ProfileStateCollector(fragment))
    }
}
