/*
 * Fetches the repository through a Hilt entry point because this object is not injected, then
 * returns the leave-focused notice when gid is the focused group, otherwise the caller's default.
 */
package com.jalnoria.android.chat.focus.invalid

import android.content.Context
import com.jalnoria.android.chat.focus.GroupFocusRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * Returns the focus notice for leaving [gid], or the given default message.
 */
object FocusLeaveNotice {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface RepositoryEntryPoint {
        fun groupFocusRepository(): GroupFocusRepository
    }

    fun message(context: Context, gid: String, default: String): String {
        val repository = EntryPointAccessors
            .fromApplication(context.applicationContext, RepositoryEntryPoint::class.java)
            .groupFocusRepository()
        val noticeRes = FocusInvalidRules.leaveNoticeRes(repository.effectiveNow(), gid)
        // getString runs only when a notice resource was returned.
        return noticeRes?.let(context::getString) ?: default
    }
}
