/*
 * Hosts the common-groups list for one contact as a whole activity, taking the contact id from the
 * intent.
 */
package com.jalnoria.android.chat.ui

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint

/** Stand-alone shell of [GroupInCommonFragment]. */
@AndroidEntryPoint
class GroupInCommonActivity : Hilt_GroupInCommonActivity() {

    /**
     * With no id extra no page is made, and null is returned.
     */
    override fun createPage(): Fragment? = intent.getStringExtra(EXTRA_ID)?.let(GroupInCommonFragment::newInstance)

    companion object {
        private const val EXTRA_ID = "id"

        fun intent(context: Context, contactId: String): Intent =
            Intent(context, GroupInCommonActivity::class.java).putExtra(EXTRA_ID, contactId)
    }
}
