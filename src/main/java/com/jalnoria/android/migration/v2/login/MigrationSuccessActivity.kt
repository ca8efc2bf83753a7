package com.jalnoria.android.migration.v2.login

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent

import com.jalnoria.android.IndexActivity
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

import dagger.hilt.android.AndroidEntryPoint

/**
 * The final success page of the new-device migration flow. Tapping "enter" (or pressing back)
 * clears the task and opens [IndexActivity].
 */
@AndroidEntryPoint
class MigrationSuccessActivity : Hilt_MigrationSuccessActivity() {

    /** True when this success follows a cross-device credential handoff. */
    private val credentialHandoff: Boolean by lazy {
        // Read lazily on first use, inside setContent after the intent is available; an absent
        // extra yields false.
        intent.getBooleanExtra(EXTRA_CREDENTIAL_HANDOFF, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.i { "[MigrationV2][Success] showing the migration-complete page" }
        setContent {
            JalnoriaTheme {
                // Back on the success page does not return into the migration flow: it enters the app.
                BackHandler { enterApp() }
                // The enter button and the back key share enterApp, so both leave the migration
                // flow the same way.
                MigrationSuccessScreen(onStart = ::enterApp, credentialHandoff = credentialHandoff)
            }
        }
    }

    /** Finishes the migration and opens the app. */
    private fun enterApp() {
        // NEW_TASK | CLEAR_TASK: finish the whole migration task.
        startActivity(
            Intent(this, IndexActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }

    companion object {
        /** Whether the success page follows a cross-device credential handoff (defaults to false). */
        private const val EXTRA_CREDENTIAL_HANDOFF = "extra_credential_handoff"

        /**
         * credentialHandoff defaults to false, which matches the fallback when the extra is
         * absent, so callers outside the cross-device path can omit it.
         */
        fun createIntent(context: Context, credentialHandoff: Boolean = false): Intent =
            Intent(context, MigrationSuccessActivity::class.java).putExtra(EXTRA_CREDENTIAL_HANDOFF, credentialHandoff)
    }
}
