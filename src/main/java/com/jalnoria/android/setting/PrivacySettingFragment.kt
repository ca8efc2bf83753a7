/*
 * Shows the privacy settings detail page. The screen-lock, proxy and delete-account rows push
 * their destinations onto the detail navigation. The identity-key row opens a confirm dialog that
 * sends a renew intent to the account-settings view model. Two coroutines collect the model: state
 * changes toggle the renew row and rewrite the key-time tip, and one-shot effects turn into
 * toasts. The binding exists only from onCreateView to onDestroyView, and the proxy status is read
 * again from the injected provider on every resume.
 */
package com.jalnoria.android.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoria.android.base.utils.DualPaneUtils
import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.base.utils.pane.applyDetailPageInsets
import com.jalnoria.android.base.utils.pane.detailBackOwner
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.dismissWhenLeavingVisibleTop
import com.jalnoria.android.base.utils.pane.dismissWithView
import com.jalnoria.android.base.utils.pane.PageOperations
import com.jalnoria.android.base.utils.pane.PageWait
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.base.utils.pane.waitWhileVisibleTop
import com.jalnoria.android.base.widget.ComposeDialogManager
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.databinding.ActivityPrivacySettingBinding
import com.jalnoria.android.network.proxy.ProxyConfigProvider
import com.jalnoria.android.setting.mvi.AccountSettingsContract
import com.jalnoria.android.setting.mvi.AccountSettingsViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class PrivacySettingFragment : Hilt_PrivacySettingFragment(), SettingsIdiomPage {

    /**
     * Null before onCreateView and after onDestroyView; only updateProxyStatus reads it directly
     * to tolerate that.
     */
    private var _binding: ActivityPrivacySettingBinding? = null
    /**
     * Throws NullPointerException when read outside the view lifetime, so callers must run while
     * the view exists.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var proxyConfigProvider: ProxyConfigProvider

    private val model by viewModels<AccountSettingsViewModel>()
    /**
     * Handed to waitWhileVisibleTop together with the identity-rotation operation key in
     * onViewCreated.
     */
    private val identityWait = PageWait(this)

    companion object {
        fun newInstance(): PrivacySettingFragment = PrivacySettingFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ActivityPrivacySettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DualPaneUtils.setupBackButton(this, binding.ibBack)
        applyDetailPageInsets(view)
        // The operation key embeds the current user id, so only a rotation for this account is
        // waited on while this page is the visible top.
        waitWhileVisibleTop(
            PageOperations.running("identity-rotation:${globalServices.myId}"),
            identityWait
        )

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled when it drops
            // below, so the binding is never touched while stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                model.state.collect {
                    // A disabled row gets no click callbacks, so no second renew dialog can be
                    // opened while the model reports busy.
                    binding.clRenewIdentityKey.isEnabled = !it.busy
                    // Re-renders the tip from model.state.value on every emission, so a renewed
                    // key time appears without reopening the page.
                    updateIdentityTime()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Effects follow the detail back owner's lifecycle rather than the view's, so toasts
            // appear only while that owner is started.
            detailBackOwner().repeatOnLifecycle(Lifecycle.State.STARTED) {
                model.effect.collect {
                    when (it) {
                        AccountSettingsContract.Effect.Applied -> ToastUtil.show(R.string.operation_successful)
                        is AccountSettingsContract.Effect.Failed ->
                            ToastUtil.show(
                                if (it.accepted) {
                                    // When accepted is true, the fixed local-commit-failed text is
                                    // shown and any message is ignored.
                                    getString(com.jalnoria.android.base.R.string.settings_accepted_local_commit_failed)
                                } else {
                                    // If there is no message, the generic failure string is used.
                                    it.message ?: getString(R.string.operation_failed)
                                }
                            )
                    }
                }
            }
        }

        initView()
    }

    @SuppressLint("StringFormatInvalid")
    private fun initView() {
        // 屏幕锁
        binding.clScreenLock.setOnClickListener {
            detailNavigation().push(this, ScreenLockSettingDestination)
        }

        // 代理设置
        binding.llUseProxy.visibility = View.VISIBLE
        binding.clUseProxy.setOnClickListener {
            detailNavigation().push(this, ProxySettingsDestination)
        }

        // 更新身份秘钥
        binding.clRenewIdentityKey.visibility = View.VISIBLE
        binding.tvRenewKeyTips.visibility = View.VISIBLE
        // A missing user or a time of 0 both lead to the else branch, where the tip is formatted
        // with an empty time string.
        val identityKeyGenTime = model.state.value.user?.aciIdentityKeyGenTime ?: 0L
        if (identityKeyGenTime > 0) {
            // Locale.ENGLISH fixes month and day names in the resource pattern, whatever the
            // device locale is.
            val sdf = SimpleDateFormat(
                ResUtils.getString(com.jalnoria.android.R.string.settings_new_key_time_format),
                Locale.ENGLISH
            )
            val createTime = sdf.format(Date(identityKeyGenTime))
            // The time goes into the info string, and the info string goes into the tips string.
            val keyInfo = getString(com.jalnoria.android.R.string.settings_new_key_time_info, createTime)
            binding.tvRenewKeyTips.text = getString(com.jalnoria.android.R.string.settings_new_key_tips, keyInfo)
        } else {
            binding.tvRenewKeyTips.text = getString(com.jalnoria.android.R.string.settings_new_key_tips, "")
        }
        binding.clRenewIdentityKey.setOnClickListener {
            // dismissWithView may yield null, hence the safe call when dismissing below.
            val dialog = dismissWithView(
                ComposeDialogManager.showMessageDialog(
                    context = requireContext(),
                    title = getString(R.string.me_renew_identity_key),
                    message = getString(R.string.me_renew_identity_key_tips),
                    confirmText = getString(R.string.me_renew_identity_key_generate),
                    cancelText = getString(R.string.me_renew_identity_key_cancle),
                    confirmButtonColor = Color(
                        ContextCompat.getColor(requireContext(), com.jalnoria.android.base.R.color.t_error)
                    ),
                    onConfirm = {
                        if (detailBackOwner().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            // Dispatch happens only if the back owner is still at least STARTED
                            // when confirm is tapped.
                            model.dispatch(AccountSettingsContract.Intent.RenewIdentity)
                        }
                    }
                )
            )
            // Closes the dialog once this page stops being the visible top, so it cannot outlive
            // the page.
            dismissWhenLeavingVisibleTop {
                dialog?.dismiss()
            }
        }

        // 注销
        binding.llDeleteAccount.visibility = View.VISIBLE
        binding.llDeleteAccount.setOnClickListener {
            detailNavigation().push(this, DeleteAccountDestination)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the proxy destination shows the changed
        // setting.
        updateProxyStatus()
    }

    private fun updateProxyStatus() {
        // Uses _binding with safe calls, so nothing happens if the view is gone.
        _binding?.tvProxyStatus?.setText(
            if (proxyConfigProvider.isEnabled()) com.jalnoria.android.R.string.proxy_status_on
            else com.jalnoria.android.R.string.proxy_status_off
        )
    }

    @SuppressLint("StringFormatInvalid")
    private fun updateIdentityTime() {
        // Same logic as in initView: for example, a time of 0 gives keyInfo "", and the tips
        // string is formatted with an empty argument.
        val identityKeyGenTime = model.state.value.user?.aciIdentityKeyGenTime ?: 0L
        val keyInfo = if (identityKeyGenTime > 0) {
            SimpleDateFormat(
                getString(com.jalnoria.android.R.string.settings_new_key_time_format),
                Locale.ENGLISH
            ).let { sdf ->
                val createTime = sdf.format(Date(identityKeyGenTime))
                getString(com.jalnoria.android.R.string.settings_new_key_time_info, createTime)
            }
        } else {
            ""
        }
        binding.tvRenewKeyTips.text = getString(com.jalnoria.android.R.string.settings_new_key_tips, keyInfo)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is cleared to release view references.
        _binding = null
    }
}
