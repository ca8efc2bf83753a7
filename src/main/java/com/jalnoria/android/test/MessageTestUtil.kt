package com.jalnoria.android.test

import com.jalnoria.android.PushTextSendJobFactory
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.chat.common.SendType
import com.jalnoria.android.chat.dependencies.ApplicationDependencies
import com.jalnoria.android.chat.ui.sendJobParameters
import com.jalnoria.android.network.group.GroupRepo
import jalnoria.android.messageserialization.For
import jalnoria.android.messageserialization.model.TextMessage
import java.util.UUID
import javax.inject.Inject

/**
 * The debug screen's message helper (setting.TestActivity): makes test groups and sends test
 * messages through the text send job to an account or a group.
 */
class MessageTestUtil @Inject constructor(
    private val groupRepo: GroupRepo,
    private val pushTextSendJobFactory: PushTextSendJobFactory,
) {
    /** Creates [count] groups named "Test Group 1".."Test Group [count]"; returns how many the server made. */
    suspend fun createTestGroups(count: Int): Int =
        (1..count).count { groupRepo.createGroup("$TEST_GROUP_PREFIX$it", emptyList()).isSuccess }

    /** Queues [text] to every group the server lists for this account; returns how many groups. */
    suspend fun sendToAllGroups(text: String): Int {
        val gids = groupRepo.getGroups().data?.groups.orEmpty().filter { it.status == 0 }.mapNotNull { it.gid }
        gids.forEach { send(For.Group(it), text) }
        return gids.size
    }

    /** Queues [count] numbered messages to the account [to]. */
    fun sendBatch(to: String, count: Int) = repeat(count) { send(For.Account(to), "Test message ${it + 1}/$count") }

    /** Deletes the groups [createTestGroups] made, found by their name; returns how many went. */
    suspend fun deleteTestGroups(): Int = groupRepo.getGroups().data?.groups.orEmpty()
        .filter { it.name?.startsWith(TEST_GROUP_PREFIX) == true }
        .count { group -> group.gid?.let { groupRepo.deleteGroup(it).isSuccess } == true }

    private fun send(target: For, text: String) {
        val now = System.currentTimeMillis()
        val message = TextMessage(
            UUID.randomUUID().toString(), For.Account(globalServices.myId), target, now, now, now,
            SendType.Sending.rawValue, 0, 0L, 0L, 0, text,
        )
        ApplicationDependencies.getJobManager().add(pushTextSendJobFactory.create(sendJobParameters(target.id), message))
    }

    private companion object {
        const val TEST_GROUP_PREFIX = "Test Group "
    }
}
