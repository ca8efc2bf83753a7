package com.jalnoria.android.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import com.jalnoria.android.IndexActivity
import com.jalnoria.android.base.widget.JalnoriaClearableInputView
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.login.viewmodel.LoginViewModel
import com.jalnoria.android.network.viewmodel.Status
import dagger.hilt.android.AndroidEntryPoint

/**
 * Sign-in entry: the sign-up panel (a new user) and the log-in panel (an email or phone), side by
 * side in one layout, one shown at a time. A verified sign-in held across an interruption
 * ([EXTRA_PENDING_SIGN_IN]) is carried out at once.
 */
@AndroidEntryPoint
class LoginActivity : Hilt_LoginActivity() {

    private val viewModel: LoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_login)
        if (intent.getBooleanExtra(EXTRA_SHOW_LOG_IN, false)) showLogIn()
        val pending = IntentCompat.getParcelableExtra(intent, EXTRA_PENDING_SIGN_IN, LoginViewModel.PendingSignIn::class.java)
        if (pending != null) {
            viewModel.signInLiveData.observe(this) { resource ->
                when (resource.status) {
                    Status.SUCCESS -> openHome(this, resource.data?.newAccount == true)
                    Status.ERROR -> ToastUtil.show(resource.exception?.message.orEmpty())
                    Status.LOADING -> Unit
                }
            }
            if (savedInstanceState == null) viewModel.continueSignInAfterPrompt(pending)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.getBooleanExtra(EXTRA_SHOW_LOG_IN, false)) showLogIn()
    }

    private fun showLogIn() {
        val logIn = findViewById<View>(R.id.fragment_log_in)
        logIn.visibility = View.VISIBLE
        findViewById<View>(R.id.fragment_sign_up).visibility = View.GONE
        logIn.findViewById<JalnoriaClearableInputView>(R.id.account)?.focusAndShowKeyboard()
    }

    companion object {
        const val EXTRA_PENDING_SIGN_IN = "extra_pending_sign_in"
        const val EXTRA_SHOW_LOG_IN = "extra_show_log_in"

        /** After a sign-in: a new account sets up its profile first, then home opens. */
        fun openHome(activity: android.app.Activity, newAccount: Boolean) {
            val home = Intent(activity, IndexActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            if (newAccount) {
                activity.startActivities(arrayOf(home, Intent(activity, ContactProfileSettingActivity::class.java)))
            } else {
                activity.startActivity(home)
            }
            activity.finish()
        }
    }
}
