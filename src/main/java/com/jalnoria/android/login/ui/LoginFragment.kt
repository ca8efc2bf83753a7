/*
 * Checks whether the input is an email or a full phone number, asks LoginViewModel to send a code
 * to it, and opens the code-entry screen once that request succeeds. requestedTarget links the
 * button press to the later result: it is set before requestCode, consumed on SUCCESS, and saved
 * across recreation. The country code comes from CountryPickerActivity and starts at
 * DEFAULT_COUNTRY_CODE. The "new user" link hides this panel and shows the activity's sign-up view
 * instead.
 */
package com.jalnoria.android.login.ui

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.widget.JalnoriaButtonView
import com.jalnoria.android.base.widget.JalnoriaClearableInputView
import com.jalnoria.android.login.R
import com.jalnoria.android.login.VerifyCodeActivity
import com.jalnoria.android.login.viewmodel.LoginViewModel
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.network.viewmodel.Status
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The log-in panel: an email address, or a phone number with its country code; "next" sends a
 * code to it and opens [VerifyCodeActivity].
 */
@AndroidEntryPoint
class LoginFragment : Hilt_LoginFragment() {

    @Inject lateinit var userManager: UserManager

    @Inject
    @ChativeHttpClientModule.Chat
    lateinit var httpClient: ChativeHttpClient

    private val viewModel: LoginViewModel by viewModels()
    /**
     * Not written to the saved state, so after the fragment is recreated it starts again at "+1".
     */
    private var countryCode = DEFAULT_COUNTRY_CODE
    /**
     * An (email, phone) pair with one side null; a null pair means no code request is waiting for
     * its result.
     */
    private var requestedTarget: Pair<String?, String?>? = null

    /**
     * A picker closed with back returns no intent, so the current code is kept.
     */
    private val pickCountry = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getStringExtra(CountryPickerActivity.EXTRA_CODE)?.let {
            countryCode = it
            // If the view is gone when the result arrives, only countryCode changes; onViewCreated
            // shows that value when the view is built again.
            view?.findViewById<TextView>(R.id.tv_phone_code)?.text = it
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_log_in, container, false)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a waiting request is saved. STATE_REQUESTED tells "nothing waiting" apart from a
        // waiting pair whose email or phone is null.
        requestedTarget?.let {
            outState.putBoolean(STATE_REQUESTED, true)
            outState.putString(STATE_EMAIL, it.first)
            outState.putString(STATE_PHONE, it.second)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restored before the observer below is attached, so a success that LiveData redelivers to
        // the new view still finds its target.
        if (savedInstanceState?.getBoolean(STATE_REQUESTED) == true) {
            requestedTarget = savedInstanceState.getString(STATE_EMAIL) to savedInstanceState.getString(STATE_PHONE)
        }
        val account = view.findViewById<JalnoriaClearableInputView>(R.id.account)
        val error = view.findViewById<TextView>(R.id.tv_error_tips)
        view.findViewById<TextView>(R.id.tv_phone_code).apply {
            text = countryCode
            setOnClickListener { pickCountry.launch(Intent(requireContext(), CountryPickerActivity::class.java)) }
        }
        view.findViewById<View>(R.id.tv_new_user).setOnClickListener {
            view.visibility = View.GONE
            requireActivity().findViewById<View>(R.id.fragment_sign_up).visibility = View.VISIBLE
        }
        view.findViewById<JalnoriaButtonView>(R.id.btn_next).setOnClickListener {
            val input = account.query.trim()
            val target = accountTarget(input, countryCode)
            if (target == null) {
                error.text = getString(R.string.login_error_invalid_account)
                error.visibility = View.VISIBLE
                return@setOnClickListener
            }
            error.visibility = View.GONE
            requestedTarget = target
            // requestedTarget must be set before the request, because the SUCCESS branch reads it.
            viewModel.requestCode(target.first, target.second)
        }
        viewModel.requestCodeLiveData.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    // A success with no waiting target, such as the last value redelivered after
                    // the target was used, is ignored. This way the code screen opens once per
                    // request.
                    val target = requestedTarget ?: return@observe
                    requestedTarget = null
                    startActivity(VerifyCodeActivity.intent(requireContext(), target.first, target.second))
                }
                Status.ERROR -> {
                    // An empty message from the view model shows an empty, but visible, error
                    // line.
                    error.text = resource.exception?.message.orEmpty()
                    error.visibility = View.VISIBLE
                }
                Status.LOADING -> Unit
            }
        }
    }

    companion object {
        const val DEFAULT_COUNTRY_CODE = "+1"
        private const val STATE_REQUESTED = "requested_target"
        private const val STATE_EMAIL = "requested_email"
        private const val STATE_PHONE = "requested_phone"

        /**
         * An email goes as the first of the pair, a phone number (digits, optional leading +;
         * without one the country code is put in front) as the second; anything else is null.
         */
        fun accountTarget(input: String, countryCode: String): Pair<String?, String?>? = when {
            Patterns.EMAIL_ADDRESS.matcher(input).matches() -> input to null
            // Five to twenty digits or spaces after an optional "+", so "1234" is rejected. For
            // "555 123 4567", the spaces are dropped and "+1" is put in front, giving
            // "+15551234567". "+44 20 7946" keeps its own code and becomes "+44207946".
            input.matches(Regex("\\+?[0-9 ]{5,20}")) -> {
                val digits = input.replace(" ", "")
                null to if (digits.startsWith("+")) digits else countryCode + digits
            }
            else -> null
        }
    }
}
