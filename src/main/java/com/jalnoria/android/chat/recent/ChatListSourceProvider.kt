package com.jalnoria.android.chat.recent

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.jalnoria.android.chat.focus.EffectiveFocus
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/** What one chat list shows: the rows of the room table with the focus state they are assembled under. */
data class ChatListSnapshot(
    val rooms: List<RoomViewData> = emptyList(),
    val focus: EffectiveFocus = EffectiveFocus.INACTIVE,
    val synthesizedFocusRoom: RoomViewData? = null,
    val deletedFocusGids: Set<String> = emptySet(),
    val isLoaded: Boolean = false,
)

/** Hands a page the chat list source of its activity, so every list page of one activity shares it. */
interface ChatListSourceProvider {
    fun chatListSource(activity: FragmentActivity): Flow<ChatListSnapshot>
}

/** Serves the snapshots of the activity's [RecentChatViewModel]. */
class SharedChatListSourceProvider @Inject constructor() : ChatListSourceProvider {
    override fun chatListSource(activity: FragmentActivity): Flow<ChatListSnapshot> =
        ViewModelProvider(activity)[RecentChatViewModel::class.java].snapshots
}

@Module
@InstallIn(SingletonComponent::class)
abstract class ChatListSourceModule {
    @Binds
    abstract fun bindChatListSourceProvider(provider: SharedChatListSourceProvider): ChatListSourceProvider
}
