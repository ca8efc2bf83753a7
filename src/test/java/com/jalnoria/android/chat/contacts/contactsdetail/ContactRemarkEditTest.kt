/*
 * Drives the contact detail page under Robolectric against a live network rig: Ann signs in, Bob
 * is put into the local contacts, and the remark editor is worked through Compose semantics nodes
 * found by test tag. The first edit must reach both the local database and the server. The second
 * is sent with credentials the server refuses, and must leave the stored remark alone while the
 * field keeps the typed draft.
 */
package com.jalnoria.android.chat.contacts.contactsdetail

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.forgetEarlierWaitDialog
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.UrlManager
import com.jalnoria.android.network.requests.GetConversationSetRequestBody
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.nodes
import com.jalnoria.android.touchText
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.DBContactorModel
import org.jalnoria.app.database.wcdb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Editing a friend's remark on the contact detail page, under the app's own component, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class ContactRemarkEditTest {
    /**
     * Holds the registered accounts and the server; `tearDown` closes it after each test.
     */
    private val rig = NetworkRig()
    private val app = RuntimeEnvironment.getApplication()

    @After fun tearDown() = rig.close()

    /**
     * Reads the remark from the local contact table, or null when Bob has no row there.
     */
    private fun remark(id: String) = wcdb.contactor.getFirstObject(DBContactorModel.id.eq(id))?.remark

    /**
     * Builds a node predicate that matches on the Compose test tag, so that `nodes()` results can
     * be searched by tag.
     */
    private fun tagged(tag: String) = { n: SemanticsNode -> n.config.getOrNull(SemanticsProperties.TestTag) == tag }

    /** Opens the remark field, types [text] into it and taps Done. */
    private fun edit(page: Activity, text: String) {
        // Each node is waited for before it is touched, because the page composes asynchronously;
        // the message lambda only runs when the wait fails.
        awaitUntil({ "no remark button" }) { page.nodes().any(tagged("contact_memo_edit")) }
        touchText("contact_memo_edit")
        awaitUntil({ "no remark field" }) { page.nodes().any(tagged("contact_memo")) }
        // Sets the text straight through the semantics SetText action rather than by key input;
        // `!!` fails the test if the field exposes no such action.
        page.nodes().first(tagged("contact_memo")).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        touchText("contact_memo_save")
    }

    @Test
    fun aRemarkIsStoredOnlyOnceTheServerKeptIt() = runBlocking {
        val (ann, annAuth) = rig.register("Ann", "secret-pass-1")
        val (bob, _) = rig.register("Bob", "secret-pass-2")
        rig.signIn(annAuth)
        forgetEarlierWaitDialog()
        // Points the current environment's server URL at the rig's server, so the page's requests
        // reach it.
        UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, rig.server.url)
        // Gives the app Ann's account and credentials, so the page's requests are made as Ann.
        globalServices.userManager.update { account = ann; baseAuth = annAuth }
        wcdb.contactor.insertObject(ContactorModel().also { it.id = bob; it.name = "Bob" })
        // Opens the page for Bob through the shell intent; `setup()` takes the activity through
        // its create, start and resume steps.
        val page = Robolectric.buildActivity(ContactDetailActivity::class.java, ContactDetailDestination(bob).shellIntent(app)).setup().get()

        edit(page, "  Bobby ")
        // The field got "  Bobby ", but the stored remark is expected to be "Bobby", with the
        // surrounding spaces trimmed.
        awaitUntil({ "remark ${remark(bob)}" }) { remark(bob) == "Bobby" }
        // Asks the server directly for Bob's conversation; `single()` requires exactly one entry
        // to come back.
        assertEquals("Bobby", rig.chat.httpService.fetchGetConversationSet(GetConversationSetRequestBody(listOf(bob))).data!!.conversations.single().remark)

        // Signed out, the server refuses: the remark stays as it was and the draft is kept.
        globalServices.userManager.update { baseAuth = "nobody:wrong"; microToken = null }
        // The toast count is taken before the edit, so the wait below passes only on a new toast.
        val toasts = ShadowToast.shownToastCount()
        edit(page, "Robert")
        awaitUntil({ "no refusal" }) { ShadowToast.shownToastCount() > toasts }
        assertEquals("Bobby", remark(bob))
        // After the refusal the field still holds "Robert", so the draft survives the failed save.
        assertEquals("Robert", page.nodes().first(tagged("contact_memo")).config[SemanticsProperties.EditableText].text)
    }
}
