/*
 * Decodes camera frames while the screen is resumed and acts on the first one that yields text,
 * which then goes one of four ways: back to the caller, to the link-login screen for a device-link
 * URI, to an account's detail page once the server resolves an invite code, or onto the screen as
 * status text. The camera opens in onResume and closes in onPause. The `handled` flag is shared by
 * every frame and by the lookup coroutine, so only one result is acted on at a time.
 */
package com.jalnoria.android.chat.invite

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.jalnoria.android.base.migration.LinkMigrationInfo
import com.jalnoria.android.base.migration.PeerApps
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.contacts.contactsdetail.ContactDetailDestination
import com.jalnoria.android.network.UrlManager
import com.jalnoria.device.camera.ScanCamera
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Scans a QR code with the camera. With `extra_return_result` the text is handed back as
 * `extra_scan_result`; otherwise an invite code's account opens on its detail page.
 */
@AndroidEntryPoint
class ScanActivity : Hilt_ScanActivity() {
    @Inject lateinit var inviteUtils: InviteUtils
    @Inject lateinit var urlManager: UrlManager

    /**
     * Compose state, so setting it redraws the list under the title bar; empty hides it because
     * blank lines are filtered out.
     */
    private var status by mutableStateOf("")
    /**
     * Plain field, set again to false after the activity is recreated, so scanning restarts then;
     * only a failed invite lookup clears it otherwise.
     */
    private var handled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra(EXTRA_TITLE) ?: getString(R.string.scan_scan)
        // Up to three hint lines: absent extras drop out through listOfNotNull, and the
        // export-code hint is left out when EXTRA_DECLINE_EXPORT_CODE is true.
        val hints = listOfNotNull(intent.getStringExtra(EXTRA_HINT), intent.getStringExtra(EXTRA_HINT_SECONDARY),
            getString(R.string.scan_computer_export_code_hint).takeUnless { intent.getBooleanExtra(EXTRA_DECLINE_EXPORT_CODE, false) })
        setContent {
            JalnoriaTheme {
                Column {
                    TitleBar(title = title, onBack = { finish() })
                    (hints + status).filter { it.isNotEmpty() }.forEach { Text(it, Modifier.padding(16.dp)) }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Opened on every resume with onFrame as the receiver; if it fails, only a toast is shown
        // and the screen stays open without frames.
        if (!ScanCamera.open(::onFrame)) ToastUtil.show(getString(R.string.scan_camera_open_failed))
    }

    override fun onPause() {
        // Closed before super.onPause, so no frame arrives while the activity is paused.
        ScanCamera.close()
        super.onPause()
    }

    private fun onFrame(frame: Bitmap) {
        if (handled) return
        val text = decodeQr(frame) ?: return
        // Set before any branch, so a later frame cannot start a second return, a second screen or
        // a second lookup for the same scan.
        handled = true
        if (intent.getBooleanExtra(EXTRA_RETURN_RESULT, false)) {
            setResult(RESULT_OK, Intent().putExtra(EXTRA_SCAN_RESULT, text))
            finish()
            return
        }
        // Device-link URIs are tried before invite parsing; a match replaces this screen with the
        // link-login screen.
        linkLoginIntent(packageName, text)?.let {
            startActivity(it)
            finish()
            return
        }
        val code = inviteUtils.parseInviteCode(text)
        // Neither a link nor an invite code: the raw text is shown, and since `handled` stays
        // true, later frames are ignored.
        if (code == null) {
            status = text
            return
        }
        lifecycleScope.launch {
            // A thrown network error counts like an unknown code, so both show the same tip.
            val uid = runCatching { inviteUtils.queryUid(code) }.getOrNull()
            if (uid == null) {
                status = getString(R.string.invite_code_error_tips)
                // Cleared so that the next readable frame is decoded and tried again.
                handled = false
                return@launch
            }
            // As the add-contact sheet's find-by-code: the account's detail page, where it can be added as a friend.
            startActivity(ContactDetailDestination(uid, InviteCodeActivity.SOURCE_TYPE, code).shellIntent(this@ScanActivity))
            finish()
        }
    }

    companion object {
        const val EXTRA_RETURN_RESULT = "extra_return_result"
        const val EXTRA_SCAN_RESULT = "extra_scan_result"
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_HINT = "extra_hint"
        const val EXTRA_HINT_SECONDARY = "extra_hint_secondary"
        const val EXTRA_DECLINE_EXPORT_CODE = "extra_decline_computer_export_code"

        /**
         * No extras, so the default title, only the export-code hint, and the link or invite
         * handling apply.
         */
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, ScanActivity::class.java))
        }

        /**
         * The link-login screen for a device-link code (`…linkdevice?uuid=<ephemeral id>&pub_key=<public key>`,
         * with optional `dataMigrationInfo` / `dataMigrationState`), or null when [text] is none.
         */
        fun linkLoginIntent(packageName: String, text: String): Intent? {
            // Opaque URIs such as "mailto:x" are dropped here because getQueryParameter throws on
            // them.
            val uri = runCatching { Uri.parse(text.trim()) }.getOrNull()?.takeIf { it.isHierarchical } ?: return null
            if (uri.host != LINK_DEVICE && uri.lastPathSegment != LINK_DEVICE) return null
            // A missing or empty uuid or pub_key gives null, so the text falls through to invite
            // parsing.
            val ephemeralId = uri.getQueryParameter("uuid")?.takeIf { it.isNotEmpty() } ?: return null
            val publicKey = uri.getQueryParameter("pub_key")?.takeIf { it.isNotEmpty() } ?: return null
            // The migration extras are null when their query keys are absent.
            return Intent().setClassName(packageName, PeerApps.LINK_LOGIN_ACTIVITY)
                .putExtra("extra_link_ephemeral_id", ephemeralId)
                .putExtra("extra_link_public_key", publicKey)
                .putExtra("extra_qr_payload", uri.getQueryParameter(LinkMigrationInfo.QUERY_KEY))
                .putExtra("extra_link_migration_state", uri.getQueryParameter(LinkMigrationInfo.STATE_QUERY_KEY))
        }

        private const val LINK_DEVICE = "linkdevice"

        /** The text of the QR code in [frame], or null when it shows none. */
        fun decodeQr(frame: Bitmap): String? {
            // One int per pixel, for example 1280 × 720 gives 921,600 ints for each frame.
            val pixels = IntArray(frame.width * frame.height)
            frame.getPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height)
            val bitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(frame.width, frame.height, pixels)))
            return try {
                // Without hints, MultiFormatReader tries every format it supports, so a non-QR
                // barcode can also return text.
                MultiFormatReader().decode(bitmap).text
            } catch (e: NotFoundException) {
                null
            }
        }
    }
}
