/*
 * Draws the sheet in a ComposeView: two buttons open the invite code page or the scanner, and a
 * text field feeds findByCode. Every way out goes through open, which starts the activity and then
 * closes the sheet. findByCode parses the text locally first, and only a parsed code is sent to
 * the server, from lifecycleScope, to learn the account's uid.
 */
package com.jalnoria.android.chat.invite

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.contacts.contactsdetail.ContactDetailDestination
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The "add contact" sheet of the contacts tab: the account's own invite code page, scanning a
 * code, or typing the code (or link) someone gave, which opens that account's detail page.
 */
@AndroidEntryPoint
class InviteBottomSheetFragment : Hilt_InviteBottomSheetFragment() {
    @Inject lateinit var inviteUtils: InviteUtils

    /**
     * Compose state, so typing redraws the field; it is a plain property and is not saved in the
     * instance state bundle.
     */
    private var entered by mutableStateOf("")

    /**
     * requireContext() here returns the wrapped context from
     * Hilt_InviteBottomSheetFragment.getContext().
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                JalnoriaTheme {
                    Column(Modifier.padding(vertical = 16.dp)) {
                        Text(stringResource(R.string.invite_add_contact), Modifier.padding(horizontal = 16.dp), color = JalnoriaTheme.colors.textPrimary)
                        TextButton(onClick = { open(Intent(requireContext(), InviteCodeActivity::class.java)) }) { Text(stringResource(R.string.invite_my_code)) }
                        TextButton(onClick = { open(Intent(requireContext(), ScanActivity::class.java)) }) { Text(stringResource(R.string.scan_scan)) }
                        OutlinedTextField(
                            value = entered, onValueChange = { entered = it },
                            label = { Text(stringResource(R.string.invite_enter_code_to_add)) },
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                        )
                        TextButton(onClick = ::findByCode) { Text(stringResource(R.string.invite_enter_code)) }
                    }
                }
            }
        }

    private fun open(intent: Intent) {
        startActivity(intent)
        // Dismissing right after startActivity closes the sheet whichever entry was chosen,
        // including a successful code lookup.
        dismiss()
    }

    /** Finds the account of the entered code and opens its detail page, where it can be added as a friend. */
    private fun findByCode() {
        // Text that does not parse shows the error toast and returns without any network call.
        val code = inviteUtils.parseInviteCode(entered) ?: return ToastUtil.show(R.string.invite_code_error_tips)
        lifecycleScope.launch {
            val uid = try {
                inviteUtils.queryUid(code)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any failure other than cancellation becomes null, so network errors and unknown
                // codes give the same toast.
                null
            } ?: return@launch ToastUtil.show(R.string.invite_code_error_tips)
            // Passes InviteCodeActivity.SOURCE_TYPE and the parsed code, the same source that
            // InviteCodeActivity.addByCode sends with its friend request.
            open(ContactDetailDestination(uid, InviteCodeActivity.SOURCE_TYPE, code).shellIntent(requireContext()))
        }
    }

    companion object {
        const val TAG = "InviteBottomSheetFragment"
    }
}
