package com.jalnoria.android.base.utils.pane

import androidx.fragment.app.Fragment
import com.jalnoria.android.base.utils.appScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs [block] in the app scope on the main dispatcher, so it outlives the
 * page. Page access inside goes through [PageOperationScope.onPage].
 */
fun Fragment.launchOutlivingPage(
    block: suspend PageOperationScope.() -> Unit,
): Job = PageOperationScope(this).let { page ->
    appScope.launch(Dispatchers.Main) { page.block() }
}
