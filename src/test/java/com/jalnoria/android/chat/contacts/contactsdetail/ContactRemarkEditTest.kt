package com.jalnoria.android.chat.contacts.contactsdetail

import com.jalnoria.android.chat.group.groupsRig
import com.google.gson.Gson
import com.jalnoria.android.chat.common.upload.ContactAvatarUploader
import com.jalnoria.android.chat.contacts.contactsdetail.mvi.ContactRemarkEditViewModel
import com.jalnoria.android.chat.group.GroupsTestApp
import com.jalnoria.android.network.requests.GetConversationSetRequestBody
import kotlinx.coroutines.runBlocking
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.DBContactorModel
import org.jalnoria.app.database.wcdb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Editing a friend's remark as the contact detail page does, against the server replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GroupsTestApp::class)
class ContactRemarkEditTest {
    private val rig = groupsRig()

    @After fun tearDown() = rig.close()

    private fun remark(id: String) = wcdb.contactor.getFirstObject(DBContactorModel.id.eq(id))?.remark

    private fun saveAndWait(vm: ContactRemarkEditViewModel) {
        vm.submitName()
        val end = System.currentTimeMillis() + 10_000
        do {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
            assertTrue("timed out", System.currentTimeMillis() < end)
        } while (vm.state.value.saving)
    }

    @Test
    fun aRemarkIsStoredOnlyOnceTheServerKeptIt() = runBlocking {
        val (_, annAuth) = rig.register("Ann", "secret-pass-1")
        val (bob, _) = rig.register("Bob", "secret-pass-2")
        rig.signIn(annAuth)
        wcdb.contactor.insertObject(ContactorModel().also { it.id = bob; it.name = "Bob" })
        val vm = ContactRemarkEditViewModel(ContactAvatarUploader(rig.context, rig.chat, rig.noHeader, Gson()), rig.chat)

        vm.start(bob, "")
        vm.onDraftChange("  Bobby ")
        saveAndWait(vm)
        assertEquals("Bobby", remark(bob))
        assertEquals("Bobby", rig.chat.httpService.fetchGetConversationSet(GetConversationSetRequestBody(listOf(bob))).data!!.conversations.single().remark)

        // Signed out, the server refuses: the remark stays as it was and the draft is kept.
        rig.signIn("nobody:wrong")
        vm.onDraftChange("Robert")
        saveAndWait(vm)
        assertEquals("Bobby", remark(bob))
        assertEquals("Robert", vm.state.value.draft)
    }
}
