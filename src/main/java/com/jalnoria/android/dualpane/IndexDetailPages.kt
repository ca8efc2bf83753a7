package com.jalnoria.android.dualpane

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.Fragment
import com.jalnoria.android.base.utils.pane.ConversationTarget
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.chat.contacts.contactsdetail.ContactDetailFragment
import com.jalnoria.android.chat.group.GroupChatFragment
import com.jalnoria.android.chat.recent.FoldedGroupsFragment
import com.jalnoria.android.chat.ui.ChatBackgroundDrawable
import com.jalnoria.android.chat.ui.ChatFragment
import com.jalnoria.android.search.GlobalSearchFragment

/**
 * The Index host's page table for [PaneNavigator] and [ListPaneLayerHostFragment]:
 * resolves a [ConversationTarget] or a [ListPaneLayerRoot] to its root fragment,
 * builds the contact-detail page, and flags the pages that use the Settings
 * background.
 */
object IndexDetailPages :
    PaneNavigator.Pages,
    ListPaneLayerHostFragment.Pages {

    /**
     * Both whens are exhaustive expressions, so adding a Kind or a ListPaneLayerRoot value fails
     * to compile until it is mapped here.
     */
    override fun conversationRoot(target: ConversationTarget): Fragment =
        when (target.kind) {
            ConversationTarget.Kind.ONE_ON_ONE -> ChatFragment.newInstance(
                target.id,
                target.sourceType,
                target.source,
                target.jumpTimestamp
            )
            ConversationTarget.Kind.GROUP -> GroupChatFragment.newInstance(
                target.id,
                target.jumpTimestamp
            )
        }

    /**
     * This is not an override of either Pages interface; callers use it directly on
     * IndexDetailPages.
     */
    fun contactDetail(contactId: String): Fragment =
        ContactDetailFragment.newInstance(contactId)

    override fun layerRoot(root: ListPaneLayerRoot): Fragment = when (root) {
        ListPaneLayerRoot.SEARCH -> GlobalSearchFragment.newInstance()
        ListPaneLayerRoot.FOLDED_GROUPS -> FoldedGroupsFragment.newInstance()
    }

    /**
     * The check is by type, so a page opts into the Settings background by implementing
     * SettingsIdiomPage. Every other fragment gets false.
     */
    override fun usesSettingsBackground(page: Fragment): Boolean =
        page is SettingsIdiomPage

    /** Chat background drawn behind a conversation layer. */
    override fun conversationLayerBackground(context: Context, layer: View): Drawable =
        ChatBackgroundDrawable(context, layer, true, false)

}
