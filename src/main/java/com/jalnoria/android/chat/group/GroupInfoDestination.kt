/*
 * Describes opening the detail for one groupId either as a pane fragment or as a standalone
 * GroupInfoActivity.
 */
package com.jalnoria.android.chat.group

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.jalnoria.android.base.utils.pane.DetailDestination

/**
 * 群详情 → 右栏详情。
 */
class GroupInfoDestination(private val groupId: String) : DetailDestination {
    override val subjectId: String get() = groupId

    override fun newFragment(): Fragment = GroupInfoFragment.newInstance(groupId)

    /**
     * Passes the id under the "groupId" extra key.
     */
    override fun shellIntent(context: Context): Intent =
        Intent(context, GroupInfoActivity::class.java).putExtra("groupId", groupId)
}
