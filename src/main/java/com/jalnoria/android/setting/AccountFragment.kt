/*
 * Builds the account settings page in Compose from AccountSettingsViewModel's state and sends user
 * actions to it as intents. The page shows the bound email and phone, the contact ID with a row
 * that opens its editor, a switch for being found by that ID, and a logout row behind a confirm
 * dialog. Every resume dispatches Refresh. One-off effects are collected only while the view is
 * started, and failures become toasts.
 */
package com.jalnoria.android.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsRow
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSwitchRow
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.dismissWhenLeavingVisibleTop
import com.jalnoria.android.base.utils.pane.dismissWithView
import com.jalnoria.android.base.utils.pane.ownsWindow
import com.jalnoria.android.base.widget.ComposeDialogManager
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.setting.mvi.AccountSettingsContract
import com.jalnoria.android.setting.mvi.AccountSettingsViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/** The account page: bound email and phone, the contact ID and who may find it, and logging out. */
@AndroidEntryPoint
class AccountFragment : Hilt_AccountFragment(), SettingsIdiomPage {
    private val model: AccountSettingsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, so a
            // recreated view builds fresh content.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                JalnoriaTheme(ownsWindow = ownsWindow()) {
                    // Recomposes on every state change. user can be null; each row then shows its
                    // empty or not-linked value, and the switch shows off.
                    val state by model.state.collectAsState()
                    val user = state.user
                    val notLinked = getString(R.string.me_account_not_linked)
                    SettingsPage(this@AccountFragment, getString(R.string.me_account)) {
                        JalnoriaSettingsGroup {
                            JalnoriaSettingsRow(label = getString(R.string.me_email), value = shownAddress(user?.email, notLinked))
                            JalnoriaSettingsRow(label = getString(R.string.me_phone_number), value = shownAddress(user?.phoneNumber, notLinked))
                        }
                        Spacer(Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
                        JalnoriaSettingsGroup {
                            JalnoriaSettingsRow(
                                label = getString(com.jalnoria.android.R.string.settings_contact_ID),
                                value = user?.customUid.orEmpty(),
                                onClick = { detailNavigation().push(this@AccountFragment, SetCustomIdDestination(user?.customUid.orEmpty())) },
                            )
                            JalnoriaSwitchRow(
                                title = getString(com.jalnoria.android.R.string.settings_contact_ID_SWITCH),
                                checked = user?.searchByCustomUid == 1,
                                enabled = !state.busy,
                                onCheckedChange = { model.dispatch(AccountSettingsContract.Intent.SetSearch(it)) },
                            )
                        }
                        Spacer(Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
                        JalnoriaSettingsGroup {
                            // Logout is also unavailable while the model is busy.
                            JalnoriaSettingsRow(label = getString(R.string.me_logout), enabled = !state.busy, onClick = ::confirmLogout)
                        }
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled whenever the view drops below STARTED and restarts on the
            // next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                model.effect.collect {
                    when (it) {
                        // Applied needs no message. For Failed, accepted selects the
                        // accepted-but-local-commit-failed text. Otherwise the effect's message is
                        // shown, or the generic contact ID failure text when that message is null.
                        AccountSettingsContract.Effect.Applied -> Unit
                        is AccountSettingsContract.Effect.Failed -> ToastUtil.show(
                            if (it.accepted) getString(com.jalnoria.android.base.R.string.settings_accepted_local_commit_failed)
                            else it.message ?: getString(com.jalnoria.android.R.string.settings_contact_ID_status_failed)
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a value changed on another page, such as the contact ID editor,
        // is re-read on return.
        model.dispatch(AccountSettingsContract.Intent.Refresh)
    }

    private fun confirmLogout() {
        val context = requireContext()
        val user = model.state.value.user
        // Null and empty count alike, so the no-account-linked warning shows only when neither
        // email nor phone is present.
        val unbound = user?.email.isNullOrEmpty() && user?.phoneNumber.isNullOrEmpty()
        val dialog = dismissWithView(
            ComposeDialogManager.showMessageDialog(
                context = context,
                title = getString(R.string.me_logout),
                message = getString(if (unbound) R.string.me_logout_no_account_linked_tips else R.string.me_logout_tips),
                confirmText = getString(R.string.me_logout_ok),
                cancelText = getString(R.string.me_logout_cancel),
                onConfirm = { model.dispatch(AccountSettingsContract.Intent.Logout {}) },
            )
        )
        // The returned dialog can be null, hence the null-safe dismiss. The callback closes it
        // when the page stops being the visible top.
        dismissWhenLeavingVisibleTop { dialog?.dismiss() }
    }

    companion object {
        fun newInstance() = AccountFragment()
    }
}

/** Sign-in stores the SHA-256 hex of the address it used until the profile gives the masked one. */
private val SIGN_IN_DIGEST = Regex("[0-9a-f]{64}")

/** A bound address as its row shows it: masked as the profile gives it, nothing while only its digest is known, or [notLinked]. */
private fun shownAddress(stored: String?, notLinked: String): String = when {
    // Null or empty shows notLinked. A value of exactly 64 lowercase hex characters shows blank.
    // Anything else, such as the masked address, is shown as stored.
    stored.isNullOrEmpty() -> notLinked
    SIGN_IN_DIGEST.matches(stored) -> ""
    else -> stored
}
