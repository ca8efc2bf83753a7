package com.jalnoria.android.migration.v2.transfer.link

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.LinkMigrationInfo
import com.jalnoria.android.base.storage.user.StorageBoundUserManager
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.invite.LinkDeviceUtils
import com.jalnoria.android.migration.v2.transfer.DeviceNames
import com.jalnoria.android.migration.v2.transfer.MigrationEnvironment
import com.jalnoria.android.p2p.android.client.SenderHttpClient
import com.jalnoria.android.p2p.engine.model.DeviceInfo
import com.jalnoria.android.p2p.engine.model.LinkPeerState
import com.jalnoria.android.p2p.engine.model.MigrationHandshake
import com.jalnoria.android.p2p.engine.model.QrPayload
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Links a device via Link ([LinkDeviceUtils.linkDevice]) using the ephemeral id and public key
 * this screen was opened with.
 *
 * Thin adapter under [LinkLoginViewModel]:
 *  - supplies the gateway calls (via [LinkLoginGateway]),
 *  - then hands off to the send activity when the ViewModel asks for it.
 */
@AndroidEntryPoint
@Suppress("LongMethod")
class LinkLoginActivity : Hilt_LinkLoginActivity() {

    /**
     * Hilt fills these four fields during super.onCreate; they are read only when the lazy
     * viewModel first builds its Gateway.
     */
    @Inject
    lateinit var linkDeviceUtils: LinkDeviceUtils

    @Inject
    lateinit var userManager: StorageBoundUserManager

    @Inject lateinit var environmentHelper: EnvironmentHelper

    @Inject
    lateinit var readSource: com.jalnoria.android.migration.v2.export.MigrationReadSource

    /**
     * Built lazily, so the intent extras and injected fields are read only on first access, which
     * comes from the Compose content or the effect collector, both set up after the extras check
     * in onCreate. Missing extras become empty strings through orEmpty. ViewModelProvider keeps
     * the created instance across configuration changes, so this factory is not called again while
     * that instance lives.
     */
    private val viewModel: LinkLoginViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.NewInstanceFactory() {
            // The factory ignores modelClass and always returns a LinkLoginViewModel, which is why
            // the cast to T is unchecked.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = LinkLoginViewModel(
                appContext = applicationContext,
                ephemeralId = intent.getStringExtra("extra_link_ephemeral_id").orEmpty(),
                publicKey = intent.getStringExtra("extra_link_public_key").orEmpty(),
                rawPayload = LinkMigrationInfo.decode(intent.getStringExtra("extra_qr_payload")),
                stateRaw = intent.getStringExtra("extra_link_migration_state"),
                gateway = Gateway(linkDeviceUtils, userManager, environmentHelper, readSource, applicationContext)
            ) as T
        }).get(LinkLoginViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Checked before any UI is built. If either the ephemeral id or the public key is null or
        // empty, the activity finishes at once and the lazy viewModel is never created.
        val ephemeralId = intent.getStringExtra("extra_link_ephemeral_id")
        val publicKey = intent.getStringExtra("extra_link_public_key")
        if (ephemeralId.isNullOrEmpty() || publicKey.isNullOrEmpty()) {
            L.w { "[MigrationV2][Link] opened without provisioning parameters — nothing to link" }
            finish()
            return
        }

        // The state flow is collected as Compose state, so each new ViewModel state recomposes
        // LinkLoginScreen; user actions go back through viewModel::onIntent.
        setContentView(ComposeView(this).apply {
            setContent {
                JalnoriaTheme {
                    LinkLoginScreen(
                        state = viewModel.state.collectAsState().value,
                        onIntent = viewModel::onIntent,
                    )
                }
            }
        })

        // Drive the host side effects from the ViewModel's effect stream.
        lifecycleScope.launch {
            // Collects effects only while the activity is at least STARTED, and cancels collection
            // when it stops. This keeps toasts and navigation from firing in the background, and
            // collection starts again each time the activity returns to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effects.collect { effect ->
                    when (effect) {
                        is LinkLoginEffect.Toast -> ToastUtil.show(effect.msg)
                        is LinkLoginEffect.OpenSend -> openSend(
                            effect.rawPayload,
                            effect.includeAttachments,
                            effect.awaitPeerConfirm
                        )
                        // Finish is matched by equality rather than by an is check, so it is a
                        // single object and carries no data.
                        LinkLoginEffect.Finish -> finish()
                    }
                }
            }
        }
    }

    /** Hand off to the send activity, parameterized by the scope the user chose. */
    private fun openSend(rawPayload: String, includeAttachments: Boolean, awaitPeerConfirm: Boolean) {
        // The sender is addressed by a class-name string within this package. extra_from_link and
        // extra_auto_start are always true here; the attachment and peer-confirm flags come from
        // the OpenSend effect.
        startActivity(
            Intent()
                .setClassName(packageName, SEND_SENDER_ACTIVITY)
                .putExtra("extra_qr_payload", rawPayload)
                .putExtra("extra_from_link", true)
                .putExtra("extra_auto_start", true)
                .putExtra("extra_include_attachments", includeAttachments)
                .putExtra("extra_await_peer_confirm", awaitPeerConfirm)
        )
    }

    /** Gateway calls for the ViewModel (Link, precheck/intent, export estimate, this device's descriptor). */
    private class Gateway(
        private val linkDeviceUtils: LinkDeviceUtils,
        private val userManager: StorageBoundUserManager,
        private val environmentHelper: EnvironmentHelper,
        private val readSource: com.jalnoria.android.migration.v2.export.MigrationReadSource,
        private val applicationContext: Context
    ) : LinkLoginGateway {
        /**
         * Passes straight through to LinkDeviceUtils; success or failure reaches the ViewModel as
         * a Result.
         */
        override suspend fun link(ephemeralId: String, publicKey: String): Result<Unit> =
            linkDeviceUtils.linkDevice(ephemeralId, publicKey)

        /**
         * Each call creates a new SenderHttpClient for the target from the QR payload. It sends a
         * freshly built self() descriptor, the target's pin and this device's handshake.
         */
        override suspend fun precheck(target: QrPayload): LinkPeerState =
            SenderHttpClient(target).linkPrecheck(self(), target.pin, handshake())

        /**
         * Takes the same inputs as precheck plus the sync flag. The result is nullable, and the
         * ViewModel interprets a null.
         */
        override suspend fun linkIntent(target: QrPayload, sync: Boolean): LinkPeerState? =
            SenderHttpClient(target).linkIntent(self(), target.pin, handshake(), sync)

        /**
         * Each call builds a new exporter over the injected read source. selfUid is set before
         * estimate() runs and is empty when no user data is loaded.
         */
        override suspend fun estimate(): com.jalnoria.android.migration.v2.export.ExportEstimate =
            com.jalnoria.android.migration.v2.export.NeutralExporterImpl(readSource)
                .also { it.selfUid = userManager.userData?.account.orEmpty() }
                .estimate()

        private fun self(): DeviceInfo {
            // Produces "tx-" plus the first 8 characters of a random UUID, for example
            // "tx-1a2b3c4d". The value is new on every call, so a precheck and a later intent call
            // send different fingerprints.
            val tx = "tx-" + java.util.UUID.randomUUID().toString().take(8)
            return DeviceInfo(
                alias = DeviceNames.local(applicationContext),
                fingerprint = tx
            )
        }

        /** This device's own env + uid + target version. */
        private fun handshake(): MigrationHandshake = MigrationHandshake(
            sourceEnvironment = MigrationEnvironment.wireName(environmentHelper),
            sourceAccount = userManager.userData?.account.orEmpty(),
            sourceAppVersion = "2.4.9",
            sourceFormatVersion = "1.0"
        )
    }

    private companion object {
        /**
         * setClassName in openSend uses this fully qualified name. Nothing at compile time ties it
         * to the activity class, so it must match the declared activity exactly.
         */
        const val SEND_SENDER_ACTIVITY = "com.jalnoria.android.migration.v2.transfer.send.MigrationP2pSendActivity"
    }
}
