package com.jalnoria.android.call

import android.content.Context
import android.content.Intent
import com.jalnoria.android.base.call.CallData
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.jalnoria.android.base.ui.avatar.AvatarLetterSize
import com.jalnoria.android.call.data.AvatarData
import kotlinx.coroutines.flow.Flow
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.GroupModel

/** What the call feature asks of the chat side: contacts, groups, app state and service starts. */
interface LCallToChatController {
    /** Contacts as they change (the whole list each time). */
    val contactsUpdateListener: Flow<List<ContactorModel>>

    /** Groups as they change, one at a time. */
    val groupsUpdateListener: Flow<GroupModel>

    /** Joins the call of [callData], or starts it when it has no room yet; false when it could not. */
    suspend fun joinCall(context: Context, callData: CallData): Boolean

    /** The contact with [id], from the chat's store; null when unknown. */
    suspend fun getContactor(id: String): ContactorModel?

    fun contactorListSortedByPinyin(list: List<ContactorModel>): List<ContactorModel>

    fun isAppForegrounded(): Boolean

    /** Sends a critical alert about call [roomId] to the members of [conversationId]; false when it was not sent. */
    suspend fun sendCriticalAlert(conversationId: String, roomId: String?): Boolean

    /** Sends [callData]'s invite ([action] null) or control into its conversation, or to account [to] alone; false when it was not sent. */
    suspend fun sendCallMessage(callData: CallData, action: com.jalnoria.android.base.call.CallActionType?, to: String? = null): Boolean

    /** Starts [intent] as a foreground service; false when it could not be issued, [onFailed] when it fails later. */
    fun startForegroundService(context: Context, intent: Intent, onFailed: () -> Unit): Boolean

    /** A view showing a call member's avatar, [avatarSizeDp] across (an invite row's by default). */
    fun createAvatarViewBinder(context: Context, avatarSizeDp: Int = 40): AvatarViewBinder = buildCallAvatarViewBinder(context, avatarSizeDp)

    /** The avatar of a call member, [size] across; its letter sized to the diameter. */
    @Composable
    fun Avatar(avatarData: AvatarData, size: Dp) = Avatar(avatarData, size, AvatarLetterSize.forDiameterDp(size.value.toInt()).toInt())

    /** The avatar of a call member, [size] across, with a letter of [letterTextSizeDp]. */
    @Composable
    fun Avatar(avatarData: AvatarData, size: Dp, letterTextSizeDp: Int) = CallAvatarView(avatarData, size, letterTextSizeDp)
}
