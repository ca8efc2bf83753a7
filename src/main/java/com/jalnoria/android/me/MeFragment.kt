/*
 * Builds the Me tab's settings list and its text size picker. Each row's click goes through open,
 * which hands a newly built page to the hosting PaneNavigator when the activity provides one and
 * otherwise starts that page's activity. While the view is started, coroutines keep the
 * linked-device badge, the text size label and the text scaling in step with their stores, and ask
 * for a badge refresh each time. The text size dialog only writes through
 * TextSizeUtil.setTextSize. The screen changes when textSizeState emits the new level, so the
 * dialog and the collector share that state rather than calling each other.
 */
package com.jalnoria.android.me

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.utils.TextSizeUtil
import com.jalnoria.android.base.widget.ComposeDialog
import com.jalnoria.android.base.widget.ComposeDialogManager
import com.jalnoria.android.chat.invite.InviteUtils
import com.jalnoria.android.databinding.MeFragmentBinding
import com.jalnoria.android.dualpane.PaneNavigator
import com.jalnoria.android.linkeddevices.LinkedDevicesActivity
import com.jalnoria.android.linkeddevices.LinkedDevicesCountStore
import com.jalnoria.android.linkeddevices.LinkedDevicesFragment
import com.jalnoria.android.network.config.GlobalConfigsManager
import com.jalnoria.android.setting.AboutActivity
import com.jalnoria.android.setting.AboutFragment
import com.jalnoria.android.setting.AccountActivity
import com.jalnoria.android.setting.AccountFragment
import com.jalnoria.android.setting.ChatSettingsActivity
import com.jalnoria.android.setting.ChatSettingsFragment
import com.jalnoria.android.setting.TestActivity
import com.jalnoria.android.setting.NotificationSettingsActivity
import com.jalnoria.android.setting.NotificationSettingsFragment
import com.jalnoria.android.setting.PrivacySettingActivity
import com.jalnoria.android.setting.PrivacySettingFragment
import com.jalnoria.android.setting.language.LanguageActivity
import com.jalnoria.android.setting.language.LanguageFragment
import com.jalnoria.android.setting.theme.ThemeActivity
import com.jalnoria.android.setting.theme.ThemeFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R

/**
 * Maps a possibly null device count to badge visibility and text. Null or any count of zero or
 * below hides the badge with empty text, while a count of 3 gives (true, "3").
 */
fun linkedDevicesBadgeState(count: Int?): Pair<Boolean, String> {
    val deviceCount = count ?: 0
    val visible = deviceCount > 0
    return visible to if (visible) deviceCount.toString() else ""
}

/**
 * Lists the size labels in order and marks the entry at currentSelection. A tapped row reports its
 * position to onItemSelected, and a currentSelection outside the list's range marks nothing.
 */
@Composable
fun TextSizeSelectionDialog(
    textSizeList: Array<String>,
    currentSelection: Int,
    onItemSelected: (Int) -> Unit
) {
    val textPrimary = JalnoriaTheme.colors.textPrimary
    val textInfo = JalnoriaTheme.colors.textInfo

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        textSizeList.forEachIndexed { index, text ->
            TextSizeOptionItem(
                text = text,
                isSelected = index == currentSelection,
                textColor = textPrimary,
                selectedColor = textInfo,
                onClick = { onItemSelected(index) }
            )

            // Draws a divider only between entries, so three labels get two dividers and none
            // follows the last one.
            if (index < textSizeList.size - 1) {
                HorizontalDivider(
                    modifier = Modifier.padding(vertical = 8.dp),
                    thickness = 0.5.dp,
                    color = textPrimary.copy(alpha = 0.1f)
                )
            }
        }
    }
}

/**
 * One tappable full-width row. When selected, the label takes selectedColor and a check icon is
 * added; the label's weight of 1 pushes that icon to the row's far edge.
 */
@Composable
fun TextSizeOptionItem(
    text: String,
    isSelected: Boolean,
    textColor: Color,
    selectedColor: Color,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = when {
                isSelected -> selectedColor
                else -> textColor
            },
            style = JalnoriaTheme.typography.p2
        )
        if (isSelected) {
            Icon(
                painter = painterResource(R.drawable.chat_ic_selected),
                contentDescription = "Selected",
                modifier = Modifier.size(20.dp),
                tint = selectedColor
            )
        }
    }
}

/**
 * The Me tab: the profile header and the rows that open each settings page. Inside the index
 * screen a row becomes the root of the Me detail stack; elsewhere it starts the page's activity.
 */
@AndroidEntryPoint
class MeFragment : Hilt_MeFragment() {
    @Inject
    lateinit var inviteUtils: InviteUtils

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var globalConfigsManager: GlobalConfigsManager

    @Inject
    lateinit var environmentHelper: EnvironmentHelper

    @Inject
    lateinit var linkedDevicesCountStore: LinkedDevicesCountStore

    /**
     * Holds the view binding only between onCreateView and onDestroyView; reading binding outside
     * that window throws.
     */
    private var _binding: MeFragmentBinding? = null
    private val binding get() = _binding!!
    /**
     * Kept so a second tap replaces the open dialog instead of stacking another, and so the dialog
     * can be closed when the view goes away.
     */
    private var textSizeDialog: ComposeDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.clAccount.setOnClickListener { open(::AccountFragment, AccountActivity::class.java) }
        binding.llProfile.setOnClickListener { open(::AccountFragment, AccountActivity::class.java) }
        binding.clPrivacy.setOnClickListener { open(::PrivacySettingFragment, PrivacySettingActivity::class.java) }
        binding.clNotification.setOnClickListener { open(::NotificationSettingsFragment, NotificationSettingsActivity::class.java) }
        binding.clChat.setOnClickListener { open(::ChatSettingsFragment, ChatSettingsActivity::class.java) }
        binding.clLinkedDevices.setOnClickListener { open(::LinkedDevicesFragment, LinkedDevicesActivity::class.java) }
        binding.clLanguage.setOnClickListener { open(::LanguageFragment, LanguageActivity::class.java) }
        binding.clTheme.setOnClickListener { open(::ThemeFragment, ThemeActivity::class.java) }
        binding.clAbout.setOnClickListener { open(::AboutFragment, AboutActivity::class.java) }
        binding.clTextSize.setOnClickListener { showTextSizeDialog() }
        // The debug screen is offered on insider and development builds only.
        binding.clTest.visibility = if (environmentHelper.isInsiderChannel() ||
            environmentHelper.currentEnvironment == environmentHelper.getENVIRONMENT_DEVELOPMENT()) View.VISIBLE else View.GONE
        binding.clTest.setOnClickListener { startActivity(Intent(requireContext(), TestActivity::class.java)) }

        // Collectors start when the view reaches STARTED and are cancelled on stop. Every return
        // to the screen therefore re-reads both flows and triggers another refresh.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    linkedDevicesCountStore.count.collect { count ->
                        val (visible, text) = linkedDevicesBadgeState(count)
                        binding.tvLinkedDevicesCount.visibility = if (visible) View.VISIBLE else View.GONE
                        binding.tvLinkedDevicesCount.text = text
                    }
                }
                launch {
                    // Only level 1 counts as large. Any other level shows the default label at
                    // index 0 and the normal sizes.
                    TextSizeUtil.textSizeState.collect { level ->
                        binding.tvTextSize.text = textSizeLabels()[if (level == 1) 1 else 0]
                        MeTextScaling.apply(binding, level == 1)
                    }
                }
                // Refreshes the badge; a failure keeps the last count.
                launch { runCatching { linkedDevicesCountStore.refresh() } }
            }
        }
    }

    /**
     * Reads the user on each resume so changes made on the pages opened from here show on return.
     * The name prefers a non-empty customUid, so a customUid of "" falls back to account, and a
     * missing user leaves both fields empty.
     */
    override fun onResume() {
        super.onResume()
        val user = userManager.userData
        binding.tvName.text = user?.customUid?.takeIf { it.isNotEmpty() } ?: user?.account.orEmpty()
        binding.tvProfile.text = user?.account.orEmpty()
    }

    override fun onDestroyView() {
        // Closes any open picker so it does not stay on screen after the view it was shown from is
        // gone.
        textSizeDialog?.dismiss()
        textSizeDialog = null
        _binding = null
        super.onDestroyView()
    }

    /**
     * Index 0 is the default label and index 1 the large one, matching the levels that
     * showTextSizeDialog and the textSizeState collector map to these positions.
     */
    private fun textSizeLabels(): Array<String> =
        arrayOf(getString(com.jalnoria.android.R.string.me_text_size_default), getString(com.jalnoria.android.R.string.me_text_size_lage))

    private fun showTextSizeDialog() {
        // The marked row comes from TextSizeUtil.isLarger, not from the last level the collector
        // saw.
        val current = if (TextSizeUtil.isLarger()) 1 else 0
        textSizeDialog?.dismiss()
        textSizeDialog = ComposeDialogManager.showBottomDialog(requireContext()) {
            // Picking a row only stores the new index and closes the dialog. The textSizeState
            // collector then updates the label and rescales the text.
            TextSizeSelectionDialog(textSizeLabels(), current) { index ->
                TextSizeUtil.setTextSize(index)
                textSizeDialog?.dismiss()
            }
        }
    }

    /**
     * page is a factory, so a fragment is built only when a navigator exists. With no navigator,
     * or when showMePage returns false, the page's activity is started instead.
     */
    private fun open(page: () -> Fragment, shell: Class<*>) {
        val navigator = (activity as? PaneNavigator.Owner)?.paneNavigator
        if (navigator == null || !navigator.showMePage(page())) {
            startActivity(Intent(requireContext(), shell))
        }
    }
}
