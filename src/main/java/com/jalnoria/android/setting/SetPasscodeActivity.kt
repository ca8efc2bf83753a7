/*
 * Collects a new passcode in two fields and checks it when the keyboard's Done action fires on the
 * second field. The first field is checked for length and then compared with the second. Only a
 * match saves the digest through UserManager, resets the attempt counter and returns RESULT_OK
 * carrying back the caller's request id.
 */
package com.jalnoria.android.setting

import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.jalnoria.android.R
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.login.ScreenLockActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Sets the passcode lock: the passcode is typed twice and stored as its digest. The screen-lock
 * page starts it only after the user was verified, and gets RESULT_OK with its request id back.
 */
@AndroidEntryPoint
class SetPasscodeActivity : Hilt_SetPasscodeActivity() {

    @Inject
    lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_passcode)
        findViewById<android.view.View>(R.id.ib_back).setOnClickListener { finish() }
        val first = findViewById<EditText>(R.id.et_passcode1)
        val second = findViewById<EditText>(R.id.et_passcode2)
        // Returning true consumes only the Done action, and other actions keep their default
        // handling. Because of this, submit runs only from the second field and never from the
        // first.
        second.setOnEditorActionListener { _, action, _ ->
            (action == EditorInfo.IME_ACTION_DONE).also { if (it) submit(first, second) }
        }
    }

    private fun submit(first: EditText, second: EditText) {
        val passcode = first.text?.toString().orEmpty()
        val tips = findViewById<TextView>(R.id.tv_tips)
        when {
            // Four to six characters pass this check. For example, three or seven characters only
            // show the tip, and both fields keep their text.
            passcode.length !in MIN_LENGTH..MAX_LENGTH -> tips.setText(R.string.settings_passcode_tips)
            // On a mismatch both fields are cleared and focus returns to the first, so the user
            // types the passcode twice again.
            passcode != second.text?.toString() -> {
                tips.setText(R.string.settings_passcode_confirm_again)
                first.text = null
                second.text = null
                first.requestFocus()
            }
            else -> {
                userManager.update {
                    // The digest is keyed by the account, or by an empty string when there is
                    // none. The attempt count restarts at 0 for the new passcode.
                    this.passcode = ScreenLockActivity.digest(account.orEmpty(), passcode)
                    passcodeAttempts = 0
                }
                ToastUtil.show(R.string.settings_passcode_success_title)
                // The request id is echoed from the starting intent and is null if the caller sent
                // none.
                setResult(RESULT_OK, Intent().putExtra(ScreenLockActivity.EXTRA_REQUEST_ID, intent.getStringExtra(ScreenLockActivity.EXTRA_REQUEST_ID)))
                finish()
            }
        }
    }

    private companion object {
        const val MIN_LENGTH = 4
        const val MAX_LENGTH = 6
    }
}
