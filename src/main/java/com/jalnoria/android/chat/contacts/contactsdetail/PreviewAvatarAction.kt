/*
 * Holds a host activity, URL and key, and when invoked with a PageWait passes all four to
 * AvatarPreviewLauncher.previewContact as a suspending call.
 */
package com.jalnoria.android.chat.contacts.contactsdetail

import androidx.fragment.app.FragmentActivity

import com.jalnoria.android.base.utils.pane.PageWait
import com.jalnoria.android.chat.common.AvatarPreviewLauncher

internal class PreviewAvatarAction(
    private val host: FragmentActivity,
    private val url: String,
    private val key: String
) : suspend (PageWait) -> Unit {
    override suspend fun invoke(wait: PageWait) {
        AvatarPreviewLauncher.previewContact(host, url, key, wait)
    }
}
