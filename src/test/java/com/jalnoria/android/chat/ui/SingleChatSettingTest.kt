package com.jalnoria.android.chat.ui

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.chat.R
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.network.NetworkRig
import com.jalnoria.android.network.UrlManager
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.GroupMemberContactorModel
import org.jalnoria.app.database.models.GroupModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The one-to-one chat settings page: the groups in common with the contact, and removing the contact. */
@RunWith(RobolectricTestRunner::class)
class SingleChatSettingTest {
    private val rig = NetworkRig()

    @After fun tearDown() = rig.close()

    @Test
    fun theCommonGroupsRowListsTheActiveGroupsSharedWithTheContact() {
        val app = RuntimeEnvironment.getApplication()
        UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, rig.server.url)
        getGlobalServices().userManager.update { account = "+100" }
        getWcdb().contactor.insertOrReplaceObject(ContactorModel().apply { id = "+200"; name = "Bob" })
        getWcdb().group.insertObjects(listOf(Triple("g1", "Ops", 0), Triple("g2", "Lab", 0), Triple("g3", "Gone", 1), Triple("g4", "Mine", 0)).map { (gid, name, status) ->
            GroupModel().apply { this.gid = gid; this.name = name; this.status = status }
        })
        getWcdb().groupMemberContactor.insertObjects(listOf("g1" to "+100", "g1" to "+200", "g2" to "+200", "g2" to "+100", "g3" to "+100", "g3" to "+200", "g4" to "+100")
            .map { (gid, member) -> GroupMemberContactorModel().apply { this.gid = gid; id = member } })

        val settings = Robolectric.buildActivity(SingleChatSettingActivity::class.java, SingleChatSettingActivity.intent(app, "+200")).setup().get()
        val count = { settings.findViewById<TextView>(R.id.tv_common_group_count)?.text.toString() }
        awaitUntil(count) { count() == "2" }
        settings.findViewById<android.view.View>(R.id.rel_group_in_common).performClick()

        val opened = shadowOf(settings).nextStartedActivity
        assertEquals(GroupInCommonActivity::class.java.name, opened.component!!.className)
        val page = Robolectric.buildActivity(GroupInCommonActivity::class.java, opened).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recyclerview_group)
        val names = { (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textview_group_name).text.toString() } }
        awaitUntil({ names().toString() }) { names() == listOf("Lab", "Ops") }
    }
}
