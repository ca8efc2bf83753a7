/*
 * Ignores the emitted list. Each emission refreshes the fragment's member list with its current
 * expansion state.
 */
package com.jalnoria.android.chat.group

import kotlinx.coroutines.flow.FlowCollector

internal class MemberListCollector(private val fragment: GroupInfoFragment) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        fragment.updateMemberList(fragment.isMemberListExpanded)
    }

}
