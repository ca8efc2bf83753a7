/*
 * Lets Hilt build LCallViewModel with the running CallSession passed in at creation.
 */
package com.jalnoria.android.call

import com.jalnoria.android.call.session.CallSession
import dagger.assisted.AssistedFactory

@AssistedFactory
interface LCallViewModelFactory {
    fun create(session: CallSession): LCallViewModel
}
