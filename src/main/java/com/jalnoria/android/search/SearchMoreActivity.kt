package com.jalnoria.android.search

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.jalnoria.android.base.utils.pane.DetailDestination
import dagger.hilt.android.AndroidEntryPoint

/** The full result list of one search category ([SearchMoreFragment]'s type: 1 contacts, 2 groups, 3 messages) for [key]. */
class SearchMoreDestination(private val type: Int, private val key: String) : DetailDestination {
    override val subjectId: String get() = "$type:$key"

    override fun newFragment(): Fragment = SearchMoreFragment.newInstance(SearchMoreFragment.arguments(type, key))

    override fun shellIntent(context: Context): Intent =
        Intent(context, SearchMoreActivity::class.java).putExtras(SearchMoreFragment.arguments(type, key))
}

/** Shell activity of [SearchMoreFragment]; its extras are the fragment's arguments. */
@AndroidEntryPoint
class SearchMoreActivity : Hilt_SearchMoreActivity() {
    override fun createPage(): Fragment = SearchMoreFragment.newInstance(intent.extras)
}
