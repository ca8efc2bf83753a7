package com.jalnoria.android.search

import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint

/** Shell activity hosting [GlobalSearchFragment] where the list pane has no room for it. */
@AndroidEntryPoint
class SearchActivity : Hilt_SearchActivity() {
    override fun createPage(): Fragment = GlobalSearchFragment.newInstance()
}
