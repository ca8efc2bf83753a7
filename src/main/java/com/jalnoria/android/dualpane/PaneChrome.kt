package com.jalnoria.android.dualpane

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.jalnoria.android.R

/**
 * The index screen's pane dressing, derived from the presented stack: in single pane the detail
 * pane covers the list while a stack has pages and slides away when it closes; in dual pane the
 * placeholder shows while the detail stack is empty. Views absent from the current layout are
 * skipped.
 */
class PaneChrome(
    private val activity: FragmentActivity,
    private val isDualPane: Boolean,
    private val pages: PaneNavigator.Pages,
) {
    private var closing: View? = null

    private fun view(id: Int): View? = activity.findViewById(id)

    private fun detailPane(): View? = view(R.id.detail_pane) ?: view(R.id.fragment_container_detail)

    fun apply(
        tab: Int,
        top: Fragment?,
        root: Fragment?,
        depth: Int,
        rooted: Boolean,
        rootConversation: Boolean,
        animate: Boolean,
    ) {
        val detail = detailPane() ?: return
        if (isDualPane) {
            view(R.id.empty_detail_view)?.visibility = if (depth == 0) View.VISIBLE else View.GONE
        } else if (closing == null) {
            detail.visibility = if (depth > 0) View.VISIBLE else View.GONE
            detail.translationX = 0f
        }
        detail.background = when {
            root == null -> null
            rootConversation -> pages.conversationLayerBackground(activity, detail)
            else -> pageBackground(tab, root)
        }
    }

    /** Single pane: slides the detail pane out, then runs [onClosed]. */
    fun closeLayer(onClosed: () -> Unit) {
        val detail = detailPane()
        if (detail == null || detail.visibility != View.VISIBLE || detail.width == 0) {
            onClosed()
            return
        }
        closing = detail
        detail.animate().translationX(detail.width.toFloat()).setDuration(CLOSE_MS).withEndAction {
            if (closing === detail) {
                closing = null
                detail.visibility = View.GONE
                detail.translationX = 0f
                onClosed()
            }
        }.start()
    }

    fun cancelClose() {
        val detail = closing ?: return
        closing = null
        detail.animate().cancel()
        detail.translationX = 0f
        detail.visibility = View.VISIBLE
    }

    /** Settings-idiom pages get the grouped-settings background, others the plain page colour. */
    fun pageBackground(tab: Int, page: Fragment): Drawable = ColorDrawable(
        ContextCompat.getColor(
            activity,
            if (pages.usesSettingsBackground(page)) com.jalnoria.android.base.R.color.bgpage_secondary
            else com.jalnoria.android.base.R.color.bg,
        )
    )

    /** While a list layer (search, folded groups) covers the list pane, the list under it is hidden. */
    fun setLayerCovers(covers: Boolean) {
        view(R.id.list_content)?.visibility = if (covers) View.INVISIBLE else View.VISIBLE
    }

    private companion object {
        const val CLOSE_MS = 250L
    }
}
