/*
 * Shows a message's reactions in a pager with one tab per distinct emoji. It first reads the
 * conversation and message id from its arguments and closes itself if either is missing. It then
 * loads the message from the database on the IO dispatcher and groups its reactions by emoji. It
 * builds the tabs and pages from that grouping. Each page is an `EmojiReactionTabFragment` made
 * from the message id and the emoji. Views exist only between `onCreateView` and `onDestroyView`,
 * so async work checks `_binding` before touching them.
 */
package com.jalnoria.android.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.DualPaneUtils
import com.jalnoria.android.base.utils.pane.applyDetailPageInsets
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.chat.databinding.ActivityEmojiReactionBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import jalnoria.android.messageserialization.For
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.models.DBMessageModel
import org.jalnoria.app.database.models.ReactionModel
import org.jalnoria.app.database.reactions
import org.jalnoria.app.database.wcdb

/**
 * Pager over a message's emoji reactions, one tab per distinct emoji.
 */
@AndroidEntryPoint
class EmojiReactionFragment : Hilt_EmojiReactionFragment() {

    companion object {
        private const val ARG_CONTACT_ID = "contactID"
        private const val ARG_GROUP_ID = "groupId"
        private const val ARG_MESSAGE_ID = "messageId"

        fun arguments(forWhat: For, messageId: String): Bundle =
            Bundle().apply {
                // The key records the conversation kind. Anything that is not a group goes under
                // the contact key and is read back as `For.Account`.
                putString(if (forWhat is For.Group) ARG_GROUP_ID else ARG_CONTACT_ID, forWhat.id)
                putString(ARG_MESSAGE_ID, messageId)
            }

        fun newInstance(arguments: Bundle): EmojiReactionFragment =
            EmojiReactionFragment().apply { this.arguments = arguments }
    }

    private var _binding: ActivityEmojiReactionBinding? = null
    /**
     * Throws `IllegalStateException` if it is read outside the view lifecycle.
     */
    private val binding get() = checkNotNull(_binding)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ActivityEmojiReactionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Clearing the binding lets the loading coroutine and the tab listener see that the view
        // is gone.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val messageId = arguments?.getString(ARG_MESSAGE_ID)
        // `arguments()` writes only one of the two keys. The contact key is checked first.
        val forWhat = arguments?.getString(ARG_CONTACT_ID)?.let { For.Account(it) }
            ?: arguments?.getString(ARG_GROUP_ID)?.let { For.Group(it) }

        if (forWhat == null || messageId == null) {
            L.w { "[EmojiReaction] page without a conversation or message" }
            detailNavigation().pop(this)
            return
        }

        DualPaneUtils.setupBackButton(this, binding.ibBack)
        applyDetailPageInsets(binding.root)

        // This scope cancels the database load when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val reactions = withContext(Dispatchers.IO) {
                    wcdb.message.getFirstObject(DBMessageModel.id.eq(messageId))
                        ?.reactions()
                        ?.groupBy { it.emoji }
                }
                // Nothing is built if the message is missing, has no reactions, or the view was
                // destroyed while loading.
                if (!reactions.isNullOrEmpty() && _binding != null) {
                    initViewPager(messageId, reactions)
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancellation is not logged as a failure.
                throw e
            } catch (e: Exception) {
                L.w { "[EmojiReaction] error: ${e.stackTraceToString()}" }
            }
        }
    }

    private fun initViewPager(messageId: String, emojis: Map<String, List<ReactionModel>>) {
        // The labels, the adapter's keys and the tab positions all share `groupBy`'s order, which
        // is the order each emoji first appears. For example, three reactions with one emoji give
        // the label "👍(3)".
        val tabs = emojis.map { (emoji, reactions) -> "$emoji(${reactions.size})" }
        binding.viewpager.adapter = ReactionTabsAdapter(this, messageId, emojis.keys.toList())

        TabLayoutMediator(binding.tabLayout, binding.viewpager) { tab, position ->
            tab.text = tabs[position]
        }.attach()

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Keep the selected tab centred in the scroll strip.
                tab?.view?.let { title ->
                    val binding = _binding ?: return
                    // For example, with `title.left` 500, a scroll width of 400 and a tab width of
                    // 100, the target is 500 − 150 = 350. That places the tab's centre at the
                    // strip's centre.
                    val targetX = title.left - (binding.scrollTab.width - title.width) / 2
                    binding.scrollTab.smoothScrollTo(targetX, 0)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })
    }

    /**
     * Builds one page per emoji, in the same order as the tab labels.
     */
    class ReactionTabsAdapter(
        page: Fragment,
        private val messageId: String,
        private val emojis: List<String>,
    ) : FragmentStateAdapter(page) {

        override fun getItemCount(): Int = emojis.size

        /**
         * `getItemId` and `containsItem` both use `idOf`, so `FragmentStateAdapter` can match
         * saved page fragments to emojis.
         */
        override fun getItemId(position: Int): Long = idOf(emojis[position])

        override fun containsItem(itemId: Long): Boolean = emojis.any { idOf(it) == itemId }

        override fun createFragment(position: Int): Fragment =
            EmojiReactionTabFragment.newInstance(messageId, emojis[position])

        private fun idOf(emoji: String): Long = emoji.hashCode().toLong()
    }
}
