/*
 * Declares a View-backed avatar holder that redraws itself from AvatarData.
 */
package com.jalnoria.android.call

import android.view.View
import com.jalnoria.android.call.data.AvatarData

interface AvatarViewBinder {
    val view: View
    fun bind(data: AvatarData)
}
