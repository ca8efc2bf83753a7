/*
 * Builds the chat and call settings page in Compose. Two rows push the voice changer and playback
 * speed pages into the detail pane, and a save-to-photos switch is written straight to
 * UserManager. The speed label is a fragment-level Compose state re-read from user data on every
 * resume, so a speed changed on its own page shows once this page returns. The switch keeps its
 * own remembered state, seeded from user data when the content is first composed.
 */
package com.jalnoria.android.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsRow
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSwitchRow
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.ownsWindow
import com.jalnoria.android.chat.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** Chat and call preferences: the call voice changer, voice message speed and saving media to photos. */
@AndroidEntryPoint
class ChatSettingsFragment : Hilt_ChatSettingsFragment(), SettingsIdiomPage {
    @Inject
    lateinit var userManager: UserManager

    /**
     * Starts at 1.0, and onResume falls back to 1.0 when there is no user data or no stored speed.
     */
    private var speed by mutableStateOf(1.0f)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                JalnoriaTheme(ownsWindow = ownsWindow()) {
                    // Read only when this content is first composed, not on resume. A change made
                    // elsewhere while the content stays composed will not show here.
                    var saveToPhotos by remember { mutableStateOf(userManager.userData?.saveToPhotos == true) }
                    SettingsPage(this@ChatSettingsFragment, getString(R.string.me_chat_and_call)) {
                        JalnoriaSettingsGroup {
                            JalnoriaSettingsRow(
                                label = getString(R.string.me_call_voice_changer),
                                subtitle = getString(R.string.me_call_voice_changer_desc),
                                onClick = { detailNavigation().push(this@ChatSettingsFragment, VoiceChangerSettingsDestination) },
                            )
                            JalnoriaSettingsRow(
                                label = getString(R.string.me_voice_playback_speed),
                                subtitle = getString(R.string.me_voice_playback_speed_desc),
                                value = "${speed}x",
                                onClick = { detailNavigation().push(this@ChatSettingsFragment, VoicePlaybackSpeedSettingsDestination) },
                            )
                        }
                        Spacer(Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
                        JalnoriaSettingsGroup {
                            JalnoriaSwitchRow(
                                title = getString(R.string.me_save_to_photos),
                                checked = saveToPhotos,
                                onCheckedChange = { on ->
                                    saveToPhotos = on
                                    userManager.update { this.saveToPhotos = on }
                                },
                            )
                        }
                    }
                }
            }
        }

    override fun onResume() {
        super.onResume()
        // Runs after returning from the playback speed page, so the label picks up the speed
        // chosen there.
        speed = userManager.userData?.voicePlaybackSpeed ?: 1.0f
    }
}
