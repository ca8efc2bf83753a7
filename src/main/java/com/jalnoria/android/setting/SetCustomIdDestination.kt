package com.jalnoria.android.setting

import android.content.Context
import android.content.Intent
import com.jalnoria.android.base.utils.pane.DetailDestination

/**
 * Custom ID (Set Custom ID) destination, constructed with the initial ID shown
 * by [SetCustomIdFragment] or passed to [SetCustomIdActivity].
 */
class SetCustomIdDestination(private val initialId: String) : DetailDestination {
    /**
     * The fragment and the shell intent carry the same `initialId`, so both routes open with one
     * value.
     */
    override fun newFragment(): SetCustomIdFragment = SetCustomIdFragment.newInstance(initialId)
    /**
     * This uses the activity's own key so its `createPage` finds the id.
     */
    override fun shellIntent(context: Context): Intent =
        Intent(context, SetCustomIdActivity::class.java).putExtra(SetCustomIdActivity.EXTRA_CONTACT_ID, initialId)
}
