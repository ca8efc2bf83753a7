/*
 * Shows the sign-up screen, where the next button opens the registration intro and the log-in link
 * swaps the host activity back to its log-in fragment. Both fragments sit in the same activity,
 * and switching is done by toggling their containers' visibility rather than by a fragment
 * transaction.
 */
package com.jalnoria.android.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.jalnoria.android.base.widget.JalnoriaClearableInputView
import com.jalnoria.android.login.R
import com.jalnoria.android.login.databinding.FragmentSignUpBinding
import com.jalnoria.android.login.intro.RegisterIntroActivity
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SignUpFragment : Fragment() {

    /**
     * The binding is created from the fragment's own layout and released with its view lifecycle.
     */
    private val mBinding by FragmentViewBinding(FragmentSignUpBinding::class.java, this)


    companion object {
        fun newInstance(): SignUpFragment = SignUpFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The bound layout's root is returned, so the inflater and container parameters go unused.
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.btnNext.setOnClickListener {
            RegisterIntroActivity.startActivity(requireActivity())
        }
        mBinding.tvLogIn.setOnClickListener {
            // Both containers must exist in the host activity's layout; if either lookup finds
            // nothing, setting its visibility throws.
            val logInView = requireActivity().findViewById<View>(R.id.fragment_log_in)
            val signUpView = requireActivity().findViewById<View>(R.id.fragment_sign_up)
            logInView.visibility = View.VISIBLE
            signUpView.visibility = View.GONE
            // Focusing the account field right after the swap lets the user type without tapping
            // it.
            logInView.findViewById<JalnoriaClearableInputView>(R.id.account).focusAndShowKeyboard()
        }


    }
}
