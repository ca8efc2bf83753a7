/*
 * When LCallManager returns pending call feedback info and the activity is not destroyed, shows
 * the call feedback view for that activity on the main dispatcher.
 */
package com.jalnoria.android.app

import android.app.Activity
import com.jalnoria.android.call.LCallManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ActivityResumeCallFeedbackHandler(private val activity: Activity) {
    suspend fun run() {
        val getAndClearCallFeedbackInfo = LCallManager.getAndClearCallFeedbackInfo()
        if (getAndClearCallFeedbackInfo != null && !this.activity.isDestroyed) {
            // UI views must be shown on the main thread.
            withContext(Dispatchers.Main) {
                LCallManager.showCallFeedbackView(activity, getAndClearCallFeedbackInfo)
            }
        }
    }
}
