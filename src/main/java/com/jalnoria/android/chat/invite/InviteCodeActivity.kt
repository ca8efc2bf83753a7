/*
 * onCreate builds the Compose page and then loads the code once. code and entered are Compose
 * state, so the page redraws when either changes. load fetches or regenerates the code in
 * lifecycleScope and shows a toast when none comes back. copyLink builds a link from the current
 * environment's server URL and the loaded code, and confirmRegenerate asks before calling
 * load(true). addByCode parses the entered text, looks up its account and sends a friend request
 * tagged with SOURCE_TYPE and ACTION_ASK.
 */
package com.jalnoria.android.chat.invite

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import androidx.activity.compose.setContent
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
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.base.widget.ComposeDialogManager
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.contacts.data.ContactorUtil
import com.jalnoria.android.network.UrlManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/** The account's invite code (with its link, copied or made anew) and adding a friend by the code someone gave. */
@AndroidEntryPoint
class InviteCodeActivity : Hilt_InviteCodeActivity() {
    @Inject lateinit var inviteRepo: InviteRepo
    @Inject lateinit var inviteUtils: InviteUtils

    private var code by mutableStateOf("")
    private var entered by mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs first, because the context-available listener set up in Hilt_InviteCodeActivity
        // injects inviteRepo and inviteUtils during it, and load below needs them.
        super.onCreate(savedInstanceState)
        setContent {
            JalnoriaTheme {
                Column {
                    TitleBar(title = getString(R.string.invite_my_code), onBack = { finish() })
                    // Until load succeeds, code is empty, so the line shows only the label and ":
                    // ".
                    Text(getString(R.string.invite_code) + ": " + code, Modifier.padding(16.dp))
                    TextButton(onClick = ::copyLink) { Text(getString(R.string.invite_copy_link)) }
                    TextButton(onClick = ::confirmRegenerate) { Text(getString(R.string.invite_regenerate)) }
                    OutlinedTextField(
                        value = entered, onValueChange = { entered = it },
                        label = { Text(getString(R.string.invite_enter_hint)) },
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    )
                    TextButton(onClick = ::addByCode) { Text(getString(R.string.invite_button_add_friend)) }
                }
            }
        }
        load(regenerate = false)
    }

    private fun load(regenerate: Boolean) = lifecycleScope.launch {
        // Exceptions other than cancellation become a null response, which the next line handles.
        val response = try { inviteRepo.getInviteCode(regenerate) } catch (e: CancellationException) { throw e } catch (e: Exception) { null }
        // let returns Unit when inviteCode is set, so the toast runs only if the response, its
        // data or the code is null. A null response shows the operation failed text, and a
        // response with a reason shows that reason.
        response?.data?.inviteCode?.let { code = it } ?: ToastUtil.show(response?.reason ?: getString(R.string.operation_failed))
    }

    private fun copyLink() {
        // An empty code means nothing has loaded yet or the load failed; the tap then does nothing
        // and shows no message.
        if (code.isEmpty()) return
        val link = inviteUtils.inviteLink(UrlManager.serverUrlSetting(globalServices.environmentHelper.currentEnvironment), code)
        getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText(getString(R.string.invite_link), link))
    }

    private fun confirmRegenerate() {
        // Regenerating happens only on confirm, and the old code stays shown until the new
        // response sets code.
        ComposeDialogManager.showMessageDialog(
            this,
            title = getString(R.string.invite_regenerate_dialog_title),
            message = getString(R.string.invite_regenerate_dialog_content),
            confirmText = getString(R.string.invite_regenerate_dialog_ok),
            cancelText = getString(R.string.invite_regenerate_dialog_cancel),
            onConfirm = { load(regenerate = true) },
        )
    }

    /** Finds the account of the entered code (a link or the code itself) and asks it to be a friend. */
    private fun addByCode() {
        val parsed = inviteUtils.parseInviteCode(entered) ?: return ToastUtil.show(getString(R.string.invite_code_error_tips))
        lifecycleScope.launch {
            try {
                // Unlike InviteBottomSheetFragment.findByCode, a lookup that throws lands in the
                // catch below and shows the operation failed text, not the code error tips.
                val uid = inviteUtils.queryUid(parsed) ?: return@launch ToastUtil.show(getString(R.string.invite_code_error_tips))
                val response = ContactorUtil.fetchAddFriendRequest(this@InviteCodeActivity, uid, SOURCE_TYPE, parsed, ACTION_ASK)
                // Status 0 counts as sent and clears the field; any other status keeps the text so
                // it can be retried.
                if (response.status == 0) entered = "" else ToastUtil.show(response.reason ?: getString(R.string.operation_failed))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ToastUtil.show(getString(R.string.operation_failed))
            }
        }
    }

    companion object {
        /**
         * Also used by InviteBottomSheetFragment when it opens a contact's detail page.
         */
        const val SOURCE_TYPE = "inviteCode"
        const val ACTION_ASK = "ask"
    }
}
