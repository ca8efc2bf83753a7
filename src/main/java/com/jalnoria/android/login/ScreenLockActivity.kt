/*
 * Shows the lock and decides the outcome of each try. onCreate reads the stored passcode and
 * pattern from UserManager to pick the starting mode and wires up the inputs, and render() shows
 * the views for the current mode. check() hashes the input with digest() and compares it with the
 * stored value, keeping a separate failure count per mode in the user data through
 * userManager.update. A match returns RESULT_OK and finishes, while confirmForgot() signs out and
 * restarts at LoginActivity.
 */
package com.jalnoria.android.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.base.user.LogoutManager
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.login.databinding.ActivityScreenLockBinding
import dagger.hilt.android.AndroidEntryPoint
import java.security.MessageDigest
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Unlocks with the passcode or the pattern the user set (whichever is set; with both, a switch
 * between them). Launched when the app returns after the lock timeout, or with
 * [EXTRA_VERIFICATION_MODE] to confirm the user before a security change, answering RESULT_OK
 * with the caller's request id. Wrong tries are counted; after [MAX_ATTEMPTS] the only way on is
 * to sign out ("forgot").
 */
@AndroidEntryPoint
class ScreenLockActivity : Hilt_ScreenLockActivity() {

    @Inject lateinit var userManager: UserManager
    @Inject lateinit var logoutManager: LogoutManager

    private lateinit var binding: ActivityScreenLockBinding
    private var patternMode = false
    /**
     * Read lazily, on first use in onCreate, since the intent is only set after construction.
     */
    private val verificationMode by lazy { intent.getBooleanExtra(EXTRA_VERIFICATION_MODE, false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScreenLockBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val user = userManager.getUserData()
        val hasPattern = !user?.pattern.isNullOrEmpty()
        val hasPasscode = !user?.passcode.isNullOrEmpty()
        // Passcode wins when both are set: a pattern alone gives pattern mode, while both or
        // neither give passcode mode.
        patternMode = hasPattern && !hasPasscode
        binding.tvSwitchMode.visibility = if (hasPattern && hasPasscode) View.VISIBLE else View.GONE
        binding.vSeparator.visibility = binding.tvSwitchMode.visibility
        binding.tvSwitchMode.setOnClickListener { patternMode = !patternMode; render() }
        binding.ibBack.visibility = if (verificationMode) View.VISIBLE else View.GONE
        binding.ibBack.setOnClickListener { finish() }
        binding.btnSubmit.setOnClickListener { check(binding.etPasscode1.text?.toString().orEmpty()) }
        // A pattern shorter than MIN_PATTERN_DOTS is rejected here, before check(), so it does not
        // count as a failed try. A longer one is checked as its dot ids joined by commas.
        binding.patternLockView.onPatternComplete = { dots ->
            if (dots.size < MIN_PATTERN_DOTS) {
                binding.patternLockView.showError()
                showError(getString(R.string.settings_pattern_min_dots_hint))
            } else {
                check(dots.joinToString(","))
            }
        }
        binding.tvForgetPasscode.setOnClickListener { confirmForgot() }
        // The lock can't be backed out of; only a verification can be cancelled.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(!verificationMode) {
            override fun handleOnBackPressed() = moveTaskToBack(true).let { }
        })
        render()
    }

    private fun render() {
        binding.tvTitle.setText(if (patternMode) R.string.settings_draw_pattern else R.string.settings_enter_passcode)
        binding.patternLockView.visibility = if (patternMode) View.VISIBLE else View.GONE
        binding.etPasscode1.visibility = if (patternMode) View.GONE else View.VISIBLE
        binding.btnSubmit.visibility = binding.etPasscode1.visibility
        binding.tvSwitchMode.setText(if (patternMode) R.string.settings_switch_to_passcode else R.string.settings_switch_to_pattern)
        binding.tvErrorTips.visibility = View.INVISIBLE
    }

    private fun check(input: String) {
        val user = userManager.getUserData() ?: return
        // The limit is checked before comparing. Once the count for this mode reaches
        // MAX_ATTEMPTS, even the right input is refused and both inputs are disabled.
        if ((if (patternMode) user.patternAttempts else user.passcodeAttempts) >= MAX_ATTEMPTS) {
            if (patternMode) binding.patternLockView.showError()
            showError(getString(R.string.settings_too_many_attempts_warning))
            binding.btnSubmit.isEnabled = false
            binding.patternLockView.isEnabled = false
            return
        }
        val stored = if (patternMode) user.pattern else user.passcode
        // A null stored value never matches. The digest mixes in the account, so the same passcode
        // on two accounts stores two different hashes.
        if (stored != null && stored == digest(user.account.orEmpty(), input)) {
            userManager.update {
                // Success resets only the counter of the mode used.
                if (patternMode) patternAttempts = 0 else passcodeAttempts = 0
            }
            // The caller's request id is echoed back, or null if none was given.
            setResult(RESULT_OK, Intent().putExtra(EXTRA_REQUEST_ID, intent.getStringExtra(EXTRA_REQUEST_ID)))
            finish()
            return
        }
        var attempts = 0
        // attempts is assigned inside the update block and read below for the message and the
        // lock-out.
        userManager.update {
            attempts = (if (patternMode) patternAttempts else passcodeAttempts) + 1
            if (patternMode) patternAttempts = attempts else passcodeAttempts = attempts
        }
        binding.etPasscode1.text = null
        if (patternMode) binding.patternLockView.showError()
        showError(
            if (attempts >= MAX_ATTEMPTS) getString(R.string.settings_too_many_attempts_warning)
            else getString(if (patternMode) R.string.settings_pattern_error_tips else R.string.settings_passcode_error_tips)
        )
        // With MAX_ATTEMPTS at 5, failures one to four show the mode's error tip. The fifth stores
        // 5, shows the warning and disables both inputs.
        if (attempts >= MAX_ATTEMPTS) {
            binding.btnSubmit.isEnabled = false
            binding.patternLockView.isEnabled = false
        }
    }

    private fun showError(text: String) {
        binding.tvErrorTips.text = text
        binding.tvErrorTips.visibility = View.VISIBLE
    }

    private fun confirmForgot() {
        AlertDialog.Builder(this)
            .setMessage(R.string.settings_forget_passcode_dialog_tips)
            .setPositiveButton(R.string.settings_forget_passcode_dialog_logout) { _, _ ->
                lifecycleScope.launch {
                    logoutManager.doLogoutWithoutRemoveData()
                    // NEW_TASK with CLEAR_TASK drops this task, so the lock and the screens under
                    // it don't stay behind the login screen.
                    startActivity(Intent(this@ScreenLockActivity, LoginActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    finish()
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        const val EXTRA_VERIFICATION_MODE = "verification_mode"
        const val EXTRA_REQUEST_ID = "com.jalnoria.android.security.REQUEST_ID"
        const val MAX_ATTEMPTS = 5
        const val MIN_PATTERN_DOTS = 4

        /**
         * The stored form of a passcode or a pattern (dot ids joined by commas): a SHA-256 of
         * the account and the value, so the secret itself is never stored.
         */
        fun digest(account: String, value: String): String =
            MessageDigest.getInstance("SHA-256").digest("$account:$value".toByteArray())
                .joinToString("") { "%02x".format(it) }
    }
}
