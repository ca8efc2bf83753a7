/*
 * Maps AvatarData onto one reusable AvatarView for View-based call UI. Letter size and pixel size
 * are computed once at construction. Each bind overwrites the content of the same view.
 */
package com.jalnoria.android.call

import android.content.Context
import android.view.View
import com.jalnoria.android.base.ui.avatar.AvatarLetterSize
import com.jalnoria.android.call.data.AvatarData
import com.jalnoria.android.chat.common.AvatarView
import kotlin.math.roundToInt

internal class CallAvatarViewBinder(
    context: Context,
    avatarSizeDp: Int,
) : AvatarViewBinder {
    private val avatarView = AvatarView(context)
    /**
     * The letter size comes from the diameter at construction, so every later bind uses this
     * value.
     */
    private val letterTextSizeDp = AvatarLetterSize.forDiameterDp(avatarSizeDp).toInt()
    /**
     * Converts dp to pixels once. For example, 48dp at density 2.75 gives 132px.
     */
    private val targetSizePx = (avatarSizeDp * context.resources.displayMetrics.density).roundToInt()

    override val view: View
        get() = avatarView

    override fun bind(data: AvatarData) {
        when (data) {
            is AvatarData.FromContactor -> {
                // The contact path passes no pixel size, unlike the name or uid path below.
                avatarView.setAvatar(
                    contact = data.contactor,
                    textSizeDp = letterTextSizeDp
                )
            }
            is AvatarData.FromNameOrUid -> {
                // Uses no uri or content, so AvatarView draws the letter from the derived name and
                // id.
                val fields = letterAvatarFieldsFor(data.name, data.userId)
                avatarView.setAvatar(
                    uri = null,
                    avatarContent = null,
                    name = fields.firstLetter,
                    id = fields.id,
                    textSizeDp = letterTextSizeDp,
                    size = targetSizePx
                )
            }
        }
    }
}
