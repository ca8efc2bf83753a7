/*
 * Starts three coroutines in the caller's scope that copy call data into shared holders. Contact
 * list updates go into the contactor cache, and the critical-alert flag of the current
 * conversation goes into the UI state. Participant and active-speaker changes trigger the speaker
 * holder's timeout check. The two chat listeners run on Dispatchers.IO, while the speaker check
 * runs on the scope's own dispatcher. Cancelling the scope stops all three.
 */
package com.jalnoria.android.call.session

import com.jalnoria.android.base.user.CallConfig
import com.jalnoria.android.call.CallIntent
import com.jalnoria.android.call.LCallToChatController
import com.jalnoria.android.call.manager.ContactorCacheManager
import com.jalnoria.android.call.manager.ParticipantManager
import com.jalnoria.android.call.manager.SpeakerStateHolder
import io.livekit.android.room.Room
import io.livekit.android.room.participant.Participant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * 集中注册 Flow → CallSessionUiState / speakerState 的观察协程。
 *
 * 每段一个独立 launch，所有协程都挂在调用方传入的 [scope] 下。
 */
internal object CallObservers {
    /**
     * Each call launches three new collectors, so calling register twice on one scope makes every
     * update run twice.
     */
    fun register(
        scope: CoroutineScope,
        room: Room,
        participantManager: ParticipantManager,
        uiState: CallSessionUiState,
        contactorCacheManager: ContactorCacheManager,
        callToChatController: LCallToChatController,
        speakerState: SpeakerStateHolder,
        callConfig: CallConfig,
        callIntent: CallIntent,
        activeSpeakers: Flow<List<Participant>>,
    ) {
        scope.launch(Dispatchers.IO) {
            callToChatController.contactsUpdateListener.collect { list ->
                contactorCacheManager.updateCallContactorCache(list)
            }
        }

        // 只关注当前通话所属群的 criticalAlert 更新
        scope.launch(Dispatchers.IO) {
            callToChatController.groupsUpdateListener.collect { group ->
                group.gid?.let { gid ->
                    if (gid == callIntent.conversationId) {
                        uiState.setGroupCriticalAlert(group.criticalAlert)
                    }
                }
            }
        }

        // 参与者列表或发言者列表变化时，重新检查 SpeakerStateHolder 的 noSpeak / onePerson 超时
        scope.launch {
            // combine emits only after both flows have produced a value, then emits the latest
            // pair again whenever either flow changes.
            combine(
                participantManager.participants,
                activeSpeakers,
            ) { list, active -> list to active }
                .collect { (participants, active) ->
                    val hasRemote = room.remoteParticipants.isNotEmpty()
                    // This is true if any participant in the list has a microphone on, not only
                    // the local one.
                    val localMicEnabled = participants.any { it.isMicrophoneEnabled }
                    // For example, with a microphone on and one active speaker this is true, so
                    // false is passed as localParticipantSilent. With every microphone off, or no
                    // active speakers, true is passed.
                    val localSilent = localMicEnabled && active.isNotEmpty()
                    // isCallStart comes from the room's remote participants, not from the combined
                    // list, and is true as soon as one remote participant is present.
                    speakerState.checkNoSpeakOrOnePersonTimeout(
                        isCallStart = hasRemote,
                        localParticipantSilent = !localSilent,
                        callConfig = callConfig,
                    )
                }
        }
    }
}
