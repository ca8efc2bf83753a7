package com.jalnoria.android.setting

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.jalnoria.android.setting.data.CheckUpdateResponse

/** What an update check found, as handed to an [UpdateDelivery]. */
data class UpdateOffer(val version: String?, val notes: String?, val url: String?) {
    companion object {
        fun of(response: CheckUpdateResponse) = UpdateOffer(response.version, response.notes, response.url)
    }
}

/** Gets a found update onto the device; which way depends on the build's channel. */
interface UpdateDelivery {
    val isInProgress: Boolean

    fun deliver(context: Context, offer: UpdateOffer, isForce: Boolean, onForceHandOff: () -> Unit)

    fun attach(activity: FragmentActivity, onForceHandOff: () -> Unit)
}
