/*
 * Shows a list of media, one per page, starting at a given index. The list and index are read from
 * the intent that intent() builds. The pager is built in code, and each page is an
 * ImageAndVideoMessageView that plays the item's realPath as a video when its mimeType starts with
 * "video/". The pager becomes the view of a MediaPreviewPage fragment. That page passes its
 * view-created and destroy events to the static viewLifecycle bridge. The opener must set that
 * bridge before starting the activity.
 */
package com.jalnoria.android.chat.media

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.widget.ImageAndVideoMessageView
import com.jalnoria.android.selector.basic.IBridgeViewLifecycle
import com.jalnoria.android.selector.entity.LocalMedia

/** The media preview: the pictures and videos of a list, one a page, opened at the tapped one's, shown by [MediaPreviewPage]. */
class MediaPreviewActivity : AppCompatActivity() {

    /**
     * This is assigned in onCreate before the page is added. MediaPreviewPage returns it from
     * onCreateView, so it must be set before the page's view is made.
     */
    lateinit var pager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val media = IntentCompat.getParcelableArrayListExtra(intent, EXTRA_MEDIA, LocalMedia::class.java).orEmpty()
        pager = ViewPager2(this).apply { id = R.id.media_pager; setBackgroundColor(0xFF000000.toInt()) }
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = media.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                ImageAndVideoMessageView(parent.context).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) },
            ) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
                (holder.itemView as ImageAndVideoMessageView).show(media[position].realPath, media[position].mimeType.startsWith("video/"))
        }
        // The page is added only on first creation. After a recreation the fragment manager
        // restores it, and the start index is not applied again.
        if (savedInstanceState == null) {
            // commitNow runs the transaction at once, so the page's onCreateView and
            // onViewCreated, and with them the bridge's callback, have run before the index is
            // set.
            supportFragmentManager.beginTransaction().add(android.R.id.content, MediaPreviewPage()).commitNow()
            // Passing false jumps straight to the item without scrolling. If no index was given,
            // the pager opens at the first item.
            pager.setCurrentItem(intent.getIntExtra(EXTRA_INDEX, 0), false)
        }
    }

    /** The page holding the pager; the opener's [viewLifecycle], taken when the page is made, follows its view. */
    class MediaPreviewPage : Fragment() {
        /**
         * The bridge is taken when the page is constructed and the static is cleared. A later page
         * therefore gets only a bridge set again by its opener, and null otherwise.
         */
        private val bridge = viewLifecycle.also { viewLifecycle = null }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = (requireActivity() as MediaPreviewActivity).pager

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            bridge?.onViewCreated(this, view, savedInstanceState)
        }

        override fun onDestroy() {
            super.onDestroy()
            // The bridge hears of the destroy after the fragment's own onDestroy has run.
            bridge?.onDestroy(this)
        }
    }

    companion object {
        private const val EXTRA_MEDIA = "media"
        private const val EXTRA_INDEX = "index"

        /** Set by the opener before the start: follows the next preview page's view, as the selector's bridge does. */
        var viewLifecycle: IBridgeViewLifecycle? = null

        fun intent(context: Context, media: ArrayList<LocalMedia>, index: Int): Intent = Intent(context, MediaPreviewActivity::class.java)
            .putParcelableArrayListExtra(EXTRA_MEDIA, media).putExtra(EXTRA_INDEX, index)
    }
}
