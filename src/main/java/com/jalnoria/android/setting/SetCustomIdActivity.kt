/*
 * Shows SetCustomIdFragment as a standalone page. The contact ID reaches it through the
 * EXTRA_CONTACT_ID extra, which startActivity sets and createPage reads back.
 */
package com.jalnoria.android.setting

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.jalnoria.android.base.utils.pane.DetailShellActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Standalone shell for [SetCustomIdFragment], the `SetCustomIdDestination`
 * shell entry.
 */
@AndroidEntryPoint
class SetCustomIdActivity : Hilt_SetCustomIdActivity() {

    /**
     * A missing extra falls back to an empty ID instead of failing.
     */
    override fun createPage(): Fragment =
        SetCustomIdFragment.newInstance(intent.getStringExtra(EXTRA_CONTACT_ID) ?: "")

    companion object {
        // SetCustomIdDestination builds the same intent with this key, so both entry paths depend
        // on this constant.
        const val EXTRA_CONTACT_ID = "EXTRA_CONTACT_ID"

        fun startActivity(activity: Context, contactId: String) {
            activity.startActivity(
                Intent(activity, SetCustomIdActivity::class.java)
                    .putExtra(EXTRA_CONTACT_ID, contactId)
            )
        }
    }
}
