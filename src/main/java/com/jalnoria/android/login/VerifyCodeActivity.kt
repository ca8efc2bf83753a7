/*
 * Collects the code and routes it by mode. The text watcher submits as soon as CODE_LENGTH
 * characters are in. Bind mode calls BindRepo in a coroutine and finishes with RESULT_OK, while
 * sign-in mode hands the code to LoginViewModel.verifyCode and reacts to its LiveData in
 * observe(). The switch prompt and the import offer each become a dialog whose buttons clear that
 * prompt and, where chosen, call continueSignInAfterPrompt. A chosen import first goes through
 * importLauncher, and a successful sign-in opens the index screen in a fresh task.
 */
package com.jalnoria.android.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.base.activity.ActivityProvider
import com.jalnoria.android.base.activity.ActivityType
import com.jalnoria.android.base.migration.MigrationImportLauncher
import com.jalnoria.android.base.user.LogoutManager
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.login.repo.BindRepo
import com.jalnoria.android.login.viewmodel.LoginViewModel
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.network.viewmodel.Status
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The code sent to an email or phone. In sign-in mode a full code is checked and signs the
 * device in (asking first when it replaces the local account, offering a backup import when one
 * is offered); in bind mode ([EXTRA_BIND]) it links the email or phone to the signed-in account.
 */
@AndroidEntryPoint
class VerifyCodeActivity : Hilt_VerifyCodeActivity() {

    @Inject lateinit var userManager: UserManager

    @Inject
    @ChativeHttpClientModule.Chat
    lateinit var httpClient: ChativeHttpClient

    @Inject lateinit var bindRepo: BindRepo
    @Inject lateinit var logoutManager: LogoutManager
    @Inject lateinit var activityProvider: ActivityProvider
    @Inject lateinit var migrationImportLauncher: MigrationImportLauncher

    private val viewModel: LoginViewModel by viewModels()
    /**
     * Missing extras become empty strings. The repo calls turn an empty one back into null, so
     * only the given address is sent.
     */
    private val email by lazy { intent.getStringExtra(EXTRA_EMAIL).orEmpty() }
    private val phone by lazy { intent.getStringExtra(EXTRA_PHONE).orEmpty() }
    private lateinit var errorHint: TextView
    private lateinit var codeView: EditText

    /**
     * Registered as a field so it exists before the activity is started, as the Activity Result
     * API requires.
     */
    private val importLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val pending = viewModel.importOffer.value ?: return@registerForActivityResult
        viewModel.importOffer.value = null
        // A restored backup signs in on the restore path; a skipped one signs in plainly.
        viewModel.continueSignInAfterPrompt(pending, isRestoreAuto = result.resultCode == MigrationImportLauncher.RESULT_RESTORED)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_code)
        errorHint = findViewById(R.id.errorHint)
        codeView = findViewById(R.id.emailCodeView)
        // Names the email when one was given, otherwise the phone.
        findViewById<TextView>(R.id.loginHint).text = getString(R.string.login_otp_sent_to, email.ifEmpty { phone })
        findViewById<View>(R.id.pageClose).setOnClickListener { finish() }
        findViewById<View>(R.id.resendEmail).setOnClickListener { resend() }
        codeView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable) {
                // Only an exact length submits. Clearing the field after an error fires this with
                // length 0 and does nothing, and a longer text does not submit either.
                if (s.length == CODE_LENGTH) submit(s.toString())
            }
        })
        observe()
    }

    private fun submit(code: String) {
        errorHint.visibility = View.GONE
        if (intent.getBooleanExtra(EXTRA_BIND, false)) {
            lifecycleScope.launch {
                // Any thrown failure becomes a failed Result here and is shown below like a
                // rejected response.
                val result = runCatching { bindRepo.confirm(email.ifEmpty { null }, phone.ifEmpty { null }, code) }
                val response = result.getOrNull()
                // Status 0 counts as success; any other status, or no response at all, is an
                // error.
                if (response != null && response.status == 0) {
                    // Copied to locals because, inside the update block, email names the
                    // receiver's field.
                    val (email, phone) = this@VerifyCodeActivity.email to this@VerifyCodeActivity.phone
                    // Only one field is written: the email if one was given, otherwise the phone
                    // number.
                    userManager.update { if (email.isNotEmpty()) this.email = email else this.phoneNumber = phone }
                    setResult(RESULT_OK)
                    finish()
                } else {
                    // The error text comes from the server's reason, then the exception message,
                    // then showError's default.
                    showError(response?.reason ?: result.exceptionOrNull()?.message)
                }
            }
        } else {
            viewModel.verifyCode(email, phone, code)
        }
    }

    private fun resend() {
        lifecycleScope.launch {
            val response = runCatching {
                if (intent.getBooleanExtra(EXTRA_BIND, false)) bindRepo.requestCode(email.ifEmpty { null }, phone.ifEmpty { null })
                else viewModel.loginRepo.requestCode(email.ifEmpty { null }, phone.ifEmpty { null })
            }.getOrNull()
            // A failed request gives a null response, which shows the default error and also
            // clears the typed code.
            if (response?.status == 0) ToastUtil.show(getString(R.string.login_otp_sent)) else showError(response?.reason)
        }
    }

    private fun observe() {
        // Only the error state of verifyCodeLiveData is acted on here.
        viewModel.verifyCodeLiveData.observe(this) { resource ->
            if (resource.status == Status.ERROR) showError(resource.exception?.message)
        }
        viewModel.signInLiveData.observe(this) { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    val home = Intent(this, activityProvider.getActivityClass(ActivityType.INDEX))
                    if (resource.data?.newAccount == true) {
                        // For a new account, the profile settings screen is started on top of
                        // home, both in a new cleared task; otherwise home opens alone.
                        startActivities(arrayOf(home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
                            Intent(this, ContactProfileSettingActivity::class.java)))
                    } else {
                        startActivity(home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    }
                    finish()
                }
                Status.ERROR -> showError(resource.exception?.message)
                Status.LOADING -> Unit
            }
        }
        viewModel.switchPrompt.observe(this) { pending ->
            if (pending == null) return@observe
            // Each button sets switchPrompt back to null first, so LiveData does not redeliver the
            // same prompt to a new observer, such as after a configuration change.
            AlertDialog.Builder(this)
                .setTitle(R.string.login_different_dialog_title)
                .setMessage(R.string.login_different_dialog_content)
                .setPositiveButton(R.string.login_different_dialog_ok_text) { _, _ ->
                    viewModel.switchPrompt.value = null
                    viewModel.continueSignInAfterPrompt(pending)
                }
                .setNegativeButton(R.string.login_different_dialog_cancel_text) { _, _ ->
                    viewModel.switchPrompt.value = null
                    // Declining does not continue the sign-in, and clearing the code lets the user
                    // type a new one.
                    codeView.text = null
                }
                .show()
        }
        viewModel.importOffer.observe(this) { pending ->
            if (pending == null) return@observe
            // Not cancelable, so one of the two buttons must decide: import through the chooser,
            // or continue the held sign-in at once.
            AlertDialog.Builder(this)
                .setTitle(R.string.login_import_backup_title)
                .setMessage(R.string.login_import_backup_message)
                .setPositiveButton(R.string.login_import_backup_confirm) { _, _ ->
                    viewModel.holdSignIn(pending)
                    importLauncher.launch(migrationImportLauncher.createSourceChooserIntent(this, pending.account, pending))
                }
                .setNegativeButton(R.string.login_import_backup_decline) { _, _ ->
                    viewModel.importOffer.value = null
                    viewModel.continueSignInAfterPrompt(pending)
                }
                .setCancelable(false)
                .show()
        }
    }

    private fun showError(message: String?) {
        // A null or empty message falls back to the generic verification failure text.
        errorHint.text = message?.takeIf { it.isNotEmpty() } ?: getString(R.string.login_error_verification_failed)
        errorHint.visibility = View.VISIBLE
        // Clearing the code after every error lets the next full entry submit again.
        codeView.text = null
    }

    companion object {
        const val EXTRA_EMAIL = "extra_email"
        const val EXTRA_PHONE = "extra_phone"
        const val EXTRA_BIND = "extra_bind"
        const val CODE_LENGTH = 6

        /**
         * A null email or phone is stored as an empty string, and bind defaults to false, which is
         * sign-in mode.
         */
        fun intent(context: Context, email: String?, phone: String?, bind: Boolean = false): Intent =
            Intent(context, VerifyCodeActivity::class.java)
                .putExtra(EXTRA_EMAIL, email.orEmpty())
                .putExtra(EXTRA_PHONE, phone.orEmpty())
                .putExtra(EXTRA_BIND, bind)
    }
}
