/*
 * Describes a contact's detail page for pane navigation: as a fragment through newFragment, or as
 * an intent to ContactDetailActivity, which rebuilds the same fragment from the extras. Both paths
 * carry the id, source type and source unchanged.
 */
package com.jalnoria.android.chat.contacts.contactsdetail

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.jalnoria.android.base.utils.pane.DetailDestination
import dagger.hilt.android.AndroidEntryPoint

/** An account's detail page; [sourceType] and [source] tell where it was found (e.g. "fromGroup" and the group id). */
class ContactDetailDestination(
    private val contactId: String,
    private val sourceType: String? = null,
    private val source: String? = null,
) : DetailDestination {
    override val subjectId: String get() = contactId

    override fun newFragment(): Fragment = ContactDetailFragment.newInstance(contactId, sourceType, source)

    /**
     * The extra keys are the activity's own constants, so createPage reads back exactly what is
     * written here; null source fields are written as null extras.
     */
    override fun shellIntent(context: Context): Intent = Intent(context, ContactDetailActivity::class.java)
        .putExtra(ContactDetailActivity.EXTRA_ID, contactId).putExtra(ContactDetailActivity.EXTRA_SOURCE_TYPE, sourceType)
        .putExtra(ContactDetailActivity.EXTRA_SOURCE, source)
}

/** Shell activity of [ContactDetailFragment]. */
@AndroidEntryPoint
class ContactDetailActivity : Hilt_ContactDetailActivity() {
    /**
     * With no id, or an empty one, no page is made.
     */
    override fun createPage(): Fragment? = intent.getStringExtra(EXTRA_ID)?.takeIf { it.isNotEmpty() }?.let {
        ContactDetailFragment.newInstance(it, intent.getStringExtra(EXTRA_SOURCE_TYPE), intent.getStringExtra(EXTRA_SOURCE))
    }

    companion object {
        const val EXTRA_ID = "contactId"
        const val EXTRA_SOURCE_TYPE = "sourceType"
        const val EXTRA_SOURCE = "source"
    }
}
