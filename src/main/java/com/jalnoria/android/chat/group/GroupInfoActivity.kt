package com.jalnoria.android.chat.group

import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint

/** Shell activity hosting [GroupInfoFragment] for the group in the "groupId" extra. */
@AndroidEntryPoint
class GroupInfoActivity : Hilt_GroupInfoActivity() {

    override fun createPage(): Fragment? =
        intent.getStringExtra(KEY_GROUP_ID)?.takeIf { it.isNotEmpty() }?.let { GroupInfoFragment.newInstance(it) }
}
