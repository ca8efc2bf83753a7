/*
 * Each test signs in with known defaults and opens ChatSettingsActivity. Tapping a row starts a
 * sub-page, which the test builds from the captured intent before tapping a choice and checking
 * the stored user data. The speed test also pauses and resumes the main page and expects it to
 * show "1.5x". The save-to-photos test opens a group conversation's page and expects its default
 * label to read "on".
 */
package com.jalnoria.android.setting

import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.call.data.VoicePreset
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.setting.SaveToPhotosSettingsActivity
import jalnoria.android.messageserialization.For
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The chat and call settings page: each sub-page's pick is stored and shown; the save-to-photos switch is the conversations' default. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class ChatSettingsTest {
    private val server = loopbackServer()
    private val users = getGlobalServices().userManager

    /**
     * Sets known starting values so that each assertion shows a change made by the tap.
     */
    @Before fun signIn() = users.update { account = "+10001"; voicePlaybackSpeed = 1.0f; callVoiceChangerPreset = null; saveToPhotos = false }

    @After fun tearDown() = server.close()

    @Test
    fun thePickedPlaybackSpeedIsStoredAndShownOnThePage() {
        val controller = Robolectric.buildActivity(ChatSettingsActivity::class.java).setup()
        val page = controller.get()
        page.tap(page.getString(R.string.me_voice_playback_speed))
        val speeds = Robolectric.buildActivity(VoicePlaybackSpeedSettingsActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        speeds.tap(speeds.getString(R.string.voice_speed_1_5x))
        assertEquals(1.5f, users.getUserData()!!.voicePlaybackSpeed)
        // Pausing and resuming lets the page show the speed stored while the sub-page was open.
        controller.pause().resume()
        idle()
        assertTrue(page.texts().toString(), "1.5x" in page.texts())
    }

    @Test
    fun thePickedCallVoiceIsStored() {
        val page = Robolectric.buildActivity(ChatSettingsActivity::class.java).setup().get()
        page.tap(page.getString(R.string.me_call_voice_changer))
        val voices = Robolectric.buildActivity(VoiceChangerSettingsActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        // The row is found by the preset's display text, but the stored value is its sdkKey.
        voices.tap(VoicePreset.DEEPER.displayText())
        assertEquals(VoicePreset.DEEPER.sdkKey, users.getUserData()!!.callVoiceChangerPreset)
    }

    @Test
    fun saveToPhotosIsTheDefaultAConversationShows() {
        val page = Robolectric.buildActivity(ChatSettingsActivity::class.java).setup().get()
        page.tap(page.getString(R.string.me_save_to_photos))
        assertTrue(users.getUserData()!!.saveToPhotos)
        val conversation = Robolectric.buildActivity(SaveToPhotosSettingsActivity::class.java,
            SaveToPhotosSettingsActivity.intent(page, For.Group("g1"))).setup().get()
        idle()
        // The expected label is the default string formatted with the "on" word.
        val on = page.getString(R.string.save_to_photos_default, page.getString(R.string.save_to_photos_on))
        assertTrue(conversation.texts().toString(), on in conversation.texts())
    }
}
