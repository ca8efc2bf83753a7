package com.jalnoria.android.migration.v2.login

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.R
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.migration.ui.MigrationCard
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.login.entry.PendingLoginStore
import com.jalnoria.android.login.viewmodel.LoginViewModel
import com.jalnoria.android.migration.ui.component.MigrationCardDivider
import com.jalnoria.android.migration.ui.component.MigrationConfirmDialog
import com.jalnoria.android.migration.ui.component.MigrationGap
import com.jalnoria.android.migration.ui.component.MigrationHero
import com.jalnoria.android.migration.ui.component.MigrationOptionRow
import com.jalnoria.android.migration.ui.component.MigrationPage
import com.jalnoria.android.migration.ui.component.MigrationTextButton
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Login-mode source chooser entry point of the migration flow.
 *
 * Reads `extra_account` and an optional
 * [com.jalnoria.android.login.viewmodel.LoginViewModel.PendingSignIn]
 * (`extra_pending_sign_in`). Its egresses:
 *
 * - **Migrate** — launches the pairing receiver; a result of `1001` is
 *   answered back verbatim and finishes this chooser.
 * - **Register** — answers `1002` and finishes.
 *
 * The pending sign-in, when present, is saved into [PendingLoginStore] and
 * also forwarded into the receiver launch intent.
 */
@AndroidEntryPoint
class MigrationSourceChooserActivity : Hilt_MigrationSourceChooserActivity() {

    /**
     * A missing extra becomes an empty string, which is still passed to the receiver.
     */
    private val account: String by lazy { intent.getStringExtra("extra_account").orEmpty() }

    /**
     * Read once; null when the extra is absent, in which case nothing is saved or forwarded.
     */
    private val pendingSignIn: LoginViewModel.PendingSignIn? by lazy {
        IntentCompat.getParcelableExtra(intent, "extra_pending_sign_in", LoginViewModel.PendingSignIn::class.java)
    }

    @Inject lateinit var pendingLoginStore: PendingLoginStore

    /** Forwards the receiver's success result; anything else keeps the chooser open. */
    private val receiveLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == 1001) {
            answer(1001)
        } else {
            // Stay on the chooser; the user may retry a pairing or choose Register.
            L.i { "[MigrationV2][SourceChooser] pairing page returned ${result.resultCode} → staying on the chooser" }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this window out of screenshots and non-secure displays.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        L.i { "[MigrationV2][SourceChooser] shown" }

        setContent {
            JalnoriaTheme {
                // Swallow back: the choice is made by a button.
                BackHandler {}

                // The callbacks are positional: the first pairs without desktop scanning, the
                // second with it, the third registers.
                MigrationSourceChooserScreen(
                    { openPairing(false) },
                    { openPairing(true) },
                    { answer(1002) },
                )
            }
        }
    }

    /**
     * Hand the in-flight pending sign-in down to the receiver: into the
     * process-wide store, and as a launch-intent extra, then open the
     * pairing page.
     */
    private fun openPairing(scanDesktop: Boolean) {
        L.i { "[MigrationV2][SourceChooser] opening the pairing page scanDesktop=$scanDesktop" }
        val pending = pendingSignIn
        // The save runs in a coroutine and is not awaited, so the receiver can start before it
        // finishes; the same value also travels as an intent extra. The coroutine is cancelled if
        // this activity is destroyed first.
        if (pending != null) lifecycleScope.launch { pendingLoginStore.save(pending) }
        val intent = MigrationImportLauncherImpl.createP2pReceiveIntentFor(
            this, account, scanDesktop = scanDesktop
        )
        if (pending != null) intent.putExtra("extra_pending_sign_in", pending)
        receiveLauncher.launch(intent)
    }

    private fun answer(resultCode: Int) {
        L.i { "[MigrationV2][SourceChooser] answer=$resultCode" }
        // The result must be set before finish() for the caller to receive it.
        setResult(resultCode)
        finish()
    }
}

/** "Where is your old device?" chooser: phone, desktop, or skip (skip asks for confirmation first). */
@Composable
fun MigrationSourceChooserScreen(
    onPhone: () -> Unit,
    onDesktop: () -> Unit,
    onSkip: () -> Unit,
) {
    // Uses remember, not rememberSaveable, so an open dialog closes after a configuration change
    // such as rotation. Only the top-end skip button sets this to true.
    val showSkipConfirm = remember { mutableStateOf(false) }
    // The two weighted spacers split the free space 1:2 above and below the hero and card, so the
    // group sits above centre.
    MigrationPage(
        scrollable = false,
        topEnd = {
            MigrationTextButton(
                text = stringResource(R.string.migration_r1_skip),
                onClick = { showSkipConfirm.value = true },
            )
        },
        content = {
            Spacer(Modifier.weight(1f))
            MigrationHero(
                title = stringResource(R.string.migration_r1_title),
                description = stringResource(R.string.migration_r1_body),
            )
            MigrationGap()
            MigrationCard {
                // Each option calls its callback directly with no confirmation; only skip goes
                // through the dialog.
                MigrationOptionRow(
                    title = stringResource(R.string.migration_r1_from_phone),
                    iconRes = R.drawable.migration_ic_device_mobile,
                    onClick = onPhone,
                )
                MigrationCardDivider()
                MigrationOptionRow(
                    title = stringResource(R.string.migration_r1_from_desktop),
                    iconRes = R.drawable.migration_ic_device_desktop,
                    onClick = onDesktop,
                )
            }
            Spacer(Modifier.weight(2f))
        },
    )
    // Both dialog actions clear the flag first, so the dialog never stays open, and onSkip runs
    // only after an explicit confirmation.
    if (showSkipConfirm.value) {
        // Confirm before skipping the cross-device migration.
        MigrationConfirmDialog(
            title = stringResource(R.string.migration_m2_title),
            message = stringResource(R.string.migration_m2_body_cross),
            keepText = stringResource(R.string.migration_m2_keep),
            goText = stringResource(R.string.migration_m2_go),
            onKeep = { showSkipConfirm.value = false },
            onGo = { showSkipConfirm.value = false; onSkip() },
            goDanger = true,
        )
    }
}
