/*
 * Opens the message search as its own screen, rebuilding the fragment from the conversation id,
 * group flag and optional starting key that intent() puts in the extras.
 */
package com.jalnoria.android.chat.search

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint

/** Stand-alone shell of [SearchMessageFragment]. */
@AndroidEntryPoint
class SearchMessageActivity : Hilt_SearchMessageActivity() {

    override fun createPage(): Fragment? {
        // Without a conversation id there is nothing to search, so no page is created.
        val id = intent.getStringExtra(EXTRA_ID) ?: return null
        return SearchMessageFragment.newInstance(id, intent.getBooleanExtra(EXTRA_GROUP, false), intent.getStringExtra(EXTRA_KEY))
    }

    companion object {
        private const val EXTRA_ID = "id"
        private const val EXTRA_GROUP = "is_group"
        private const val EXTRA_KEY = "key"

        /**
         * A null key is stored as a null extra and read back as null, which the fragment turns
         * into an empty search box.
         */
        fun intent(context: Context, id: String, isGroup: Boolean, key: String?): Intent =
            Intent(context, SearchMessageActivity::class.java)
                .putExtra(EXTRA_ID, id).putExtra(EXTRA_GROUP, isGroup).putExtra(EXTRA_KEY, key)
    }
}
