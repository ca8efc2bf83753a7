/*
 * A debug activity whose Compose list has one row per dialog kind. The kinds are a message dialog,
 * a bottom sheet with Compose content, a wait dialog that closes itself, and a bottom dialog
 * inflated from a layout. Each row only calls ComposeDialogManager. The activity keeps no dialog
 * state; the custom dialog's reference lives only in its own close handler.
 */
package com.jalnoria.android.setting

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import com.jalnoria.android.R
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.widget.ComposeDialogManager
import com.jalnoria.android.databinding.TestCustomViewDialogBinding
import dagger.hilt.android.AndroidEntryPoint

/** The debug screen's dialog samples (TestActivity's control center): each row shows one of the app's dialogs. */
@AndroidEntryPoint
class DialogTestActivity : Hilt_DialogTestActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            JalnoriaTheme {
                Column(Modifier.fillMaxSize().background(JalnoriaTheme.colors.background)) {
                    TitleBar(title = "Dialogs", onBack = ::finish)
                    Column(Modifier.padding(JalnoriaTheme.spacing.insetLarge)) {
                        TestSection("Dialogs") {
                            TestRowItem("Message dialog", onClick = {
                                ComposeDialogManager.showMessageDialog(this@DialogTestActivity, "Title", "Message", "OK", "Cancel")
                            })
                            TestRowItem("Bottom sheet", onClick = {
                                ComposeDialogManager.showBottomDialog(this@DialogTestActivity) { Text("Bottom sheet", Modifier.padding(JalnoriaTheme.spacing.insetLarge)) }
                            })
                            TestRowItem("Wait dialog", onClick = {
                                val token = ComposeDialogManager.showWait(this@DialogTestActivity, "Waiting")
                                Handler(Looper.getMainLooper()).postDelayed({ ComposeDialogManager.dismissWait(token) }, WAIT_MS)
                            })
                            TestRowItem(getString(R.string.test_button_label), onClick = ::showCustomViewDialog)
                        }
                    }
                }
            }
        }
    }

    private fun showCustomViewDialog() {
        // Declared before the call so the close button's listener, set up while the dialog is
        // built, can refer to it. The dismiss is null-safe because the variable is still null
        // until showBottomDialog returns.
        var dialog: com.jalnoria.android.base.widget.ComposeDialog? = null
        dialog = ComposeDialogManager.showBottomDialog(this, R.layout.test_custom_view_dialog) { view ->
            TestCustomViewDialogBinding.bind(view).btnClose.setOnClickListener { dialog?.dismiss() }
        }
    }

    private companion object {
        const val WAIT_MS = 2_000L
    }
}
