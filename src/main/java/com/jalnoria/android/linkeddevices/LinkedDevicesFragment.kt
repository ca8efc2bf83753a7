/*
 * Supplies the Linked Devices screen as a Compose view inside a fragment, with a theme and insets
 * chosen by whether the page owns its window. The screen reads and changes data through a
 * fragment-scoped view model, which is refreshed on every resume and told to stop expecting on
 * every pause. Back presses pop this fragment from the detail navigation. Unlink requests go
 * through a confirmation dialog whose confirm button passes the device id to the view model.
 */
package com.jalnoria.android.linkeddevices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.jalnoria.android.R
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.DualPaneUtils
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.base.utils.pane.containerPadsBottom
import com.jalnoria.android.base.utils.pane.detailBackOwner
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.detailPageInsets
import com.jalnoria.android.base.utils.pane.dismissWhenLeavingVisibleTop
import com.jalnoria.android.base.utils.pane.dismissWithView
import com.jalnoria.android.base.utils.pane.ownsWindow
import com.jalnoria.android.base.widget.ComposeDialogManager
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the Linked Devices Compose screen, either full-screen or inside a
 * settings detail pane.
 */
@AndroidEntryPoint
class LinkedDevicesFragment : Hilt_LinkedDevicesFragment(), SettingsIdiomPage {

    /**
     * Created lazily on first access and scoped to this fragment, so the same instance survives
     * configuration changes.
     */
    private val viewModel: LinkedDevicesViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties the composition to the fragment's view lifecycle, so it is disposed when the view
        // is destroyed even while the fragment itself is kept, for example on the back stack.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        setContent {
            JalnoriaTheme(ownsWindow = ownsWindow()) {
                Box(
                    modifier = Modifier.detailPageInsets(containerPadsBottom()),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Remembered per fragment so that recompositions pass the same function
                    // reference to the screen instead of a new one each time.
                    val showUnlinkConfirm = remember(this@LinkedDevicesFragment) {
                        this@LinkedDevicesFragment::showUnlinkConfirm
                    }
                    LinkedDevicesScreen(
                        viewModel = viewModel,
                        showBackButton = DualPaneUtils.showsDetailBackButton(this@LinkedDevicesFragment),
                        onBack = remember(this@LinkedDevicesFragment) { { detailNavigation().pop(this@LinkedDevicesFragment) } },
                        onUnlinkConfirm = showUnlinkConfirm,
                        visibleOwner = detailBackOwner()
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.refresh()
    }

    override fun onPause() {
        super.onPause()
        // This is the counterpart to the refresh issued on each resume, so every refresh is
        // followed by this call before the next one.
        viewModel.stopExpecting()
    }

    private fun showUnlinkConfirm(device: DeviceUiState) {
        val context = requireContext()
        // A null display name falls back to the unnamed-device string, which is then formatted
        // into the dialog title.
        val deviceName = device.displayName ?: context.getString(R.string.linked_devices_unnamed)
        val dialog = dismissWithView(
            ComposeDialogManager.showMessageDialog(
                context = context,
                title = context.getString(R.string.linked_devices_unlink_confirm_title, deviceName),
                message = context.getString(R.string.linked_devices_unlink_confirm_body),
                confirmText = context.getString(R.string.linked_devices_unlink_action),
                cancelText = context.getString(R.string.linked_devices_unlink_cancel),
                confirmButtonColor = Color(ContextCompat.getColor(context, com.jalnoria.android.base.R.color.error)),
                onConfirm = { viewModel.unlink(device.id) }
            )
        )
        // The returned dialog may be null, hence the safe call in the dismissal callback.
        dismissWhenLeavingVisibleTop { dialog?.dismiss() }
    }

    companion object {
        fun newInstance(): LinkedDevicesFragment = LinkedDevicesFragment()
    }
}
