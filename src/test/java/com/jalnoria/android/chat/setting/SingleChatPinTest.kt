/*
 * Drives the one-to-one settings activity under Robolectric against a loopback server. The account
 * is set to +100 and a contact +200 named Bob is stored first. The test waits for the page to show
 * the name, then touches the stick switch twice. After each touch it polls the room row's
 * pinnedTime, which must turn non-null and then null again.
 */
package com.jalnoria.android.chat.setting

import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.jalnoria.android.base.utils.GlobalHiltEntryPoint
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.ui.SingleChatSettingActivity
import com.jalnoria.android.setting.awaitUntil
import com.jalnoria.android.setting.loopbackServer
import com.jalnoria.android.touch
import dagger.hilt.android.EntryPointAccessors
import org.jalnoria.app.database.getWcdb
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.DBRoomModel
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The one-to-one chat settings page (opened from the chat header) pins and unpins the chat. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class SingleChatPinTest {
    private val server = loopbackServer()

    @After fun tearDown() = server.close()

    @Test
    fun theStickSwitchPinsTheChatAndUnpinsIt() {
        val app = RuntimeEnvironment.getApplication()
        // The user manager's account is set before the activity is built, so the page opens for
        // +100.
        EntryPointAccessors.fromApplication(app, GlobalHiltEntryPoint::class.java).userManager.update { account = "+100" }
        getWcdb().contactor.insertOrReplaceObject(ContactorModel().apply { id = "+200"; name = "Bob" })
        fun pinnedTime() = getWcdb().room.getFirstObject(DBRoomModel.roomId.eq("+200"))?.pinnedTime

        val activity = Robolectric.buildActivity(SingleChatSettingActivity::class.java, SingleChatSettingActivity.intent(app, "+200")).setup().get()
        val name = { activity.findViewById<TextView>(R.id.tv_name)?.text.toString() }
        // Waiting for Bob's name keeps the switch touches until after the page has read the
        // contact.
        awaitUntil(name) { name() == "Bob" }
        val stick = activity.findViewById<SwitchCompat>(R.id.switch_stick)

        stick.touch()
        // Pinning reaches the database asynchronously, so the room row is polled. The first lambda
        // renders the pinnedTime currently read.
        awaitUntil({ "pinned at ${pinnedTime()}" }) { pinnedTime() != null }
        stick.touch()
        awaitUntil({ "pinned at ${pinnedTime()}" }) { pinnedTime() == null }
    }
}
