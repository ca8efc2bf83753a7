/*
 * Shows one input whose meaning depends on the mode taken from the intent; the phone row with its
 * country code appears only in phone mode. Next checks the input, asks BindRepo to send a code
 * and, on status 0, opens VerifyCodeActivity in bind mode. Only an OK result from there ends this
 * screen with RESULT_OK. Any failure keeps the user here, with the server's reason or the
 * exception text in the error hint.
 */
package com.jalnoria.android.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.login.databinding.ActivityBindAccountBinding
import com.jalnoria.android.login.repo.BindRepo
import com.jalnoria.android.login.ui.CountryPickerActivity
import com.jalnoria.android.login.ui.LoginFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Links an email ([INTENT_EXTRA_TYPE] = [TYPE_EMAIL]) or a phone number to the account: a code
 * is sent to it and confirmed in [VerifyCodeActivity]; the result echoes the caller's request id.
 */
@AndroidEntryPoint
class BindAccountActivity : Hilt_BindAccountActivity() {

    @Inject lateinit var bindRepo: BindRepo

    private lateinit var binding: ActivityBindAccountBinding
    /**
     * Any type other than TYPE_PHONE, including a missing extra, selects email mode.
     */
    private val isEmail by lazy { intent.getStringExtra(INTENT_EXTRA_TYPE) != TYPE_PHONE }
    private var countryCode = LoginFragment.DEFAULT_COUNTRY_CODE

    /**
     * A cancelled or failed verification returns here with the input kept, so the user can send
     * again.
     */
    private val verify = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // The request id is copied from the intent that started this screen, so the result
            // carries null when the caller sent none.
            setResult(RESULT_OK, Intent().putExtra(ScreenLockActivity.EXTRA_REQUEST_ID, intent.getStringExtra(ScreenLockActivity.EXTRA_REQUEST_ID)))
            finish()
        }
    }

    private val pickCountry = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getStringExtra(CountryPickerActivity.EXTRA_CODE)?.let {
            countryCode = it
            binding.tvPhoneCode.text = it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBindAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.loginTitle.setText(if (isEmail) R.string.login_bind_email else R.string.login_bind_phone_number)
        binding.clPhone.visibility = if (isEmail) View.GONE else View.VISIBLE
        binding.tvPhoneCode.text = countryCode
        binding.tvPhoneCode.setOnClickListener { pickCountry.launch(Intent(this, CountryPickerActivity::class.java)) }
        binding.ibBack.setOnClickListener { finish() }
        binding.btnNext.setOnClickListener { sendCode() }
    }

    private fun sendCode() {
        // The first part of accountTarget's result is used as the email and the second as the
        // phone; either may be null.
        val target = LoginFragment.accountTarget(binding.account.query.trim(), countryCode)
        val email = target?.first
        val phone = target?.second
        // A null target, or one without the part this mode needs, is rejected before any request
        // is sent.
        if (target == null || (isEmail && email == null) || (!isEmail && phone == null)) {
            showError(getString(R.string.login_error_invalid_account))
            return
        }
        binding.errorHint.visibility = View.GONE
        lifecycleScope.launch {
            // runCatching turns a thrown request into a failed result, so both a bad status and an
            // exception reach the error branch.
            val result = runCatching { bindRepo.requestCode(email, phone) }
            val response = result.getOrNull()
            if (response?.status == 0) {
                verify.launch(VerifyCodeActivity.intent(this@BindAccountActivity, email, phone, bind = true))
            } else {
                // Prefers the server's reason. With no response it shows the exception message, or
                // an empty hint if there is none.
                showError(response?.reason ?: result.exceptionOrNull()?.message.orEmpty())
            }
        }
    }

    private fun showError(text: String) {
        binding.errorHint.text = text
        binding.errorHint.visibility = View.VISIBLE
    }

    companion object {
        const val INTENT_EXTRA_TYPE = "INTENT_EXTRA_TYPE"
        const val TYPE_EMAIL = "TYPE_BIND_EMAIL"
        const val TYPE_PHONE = "TYPE_BIND_PHONE"
    }
}
