/*
 * Renders the About settings page in Compose and wires its actions: an update check, opening the
 * installation guide in an external browser, and launching the call-server node screen. Version,
 * build and channel labels are read when the content is composed. Three busy flags are each bound
 * to a page wait in onViewCreated, which runs after onCreateView, so the waits exist before any
 * click can use them. The update click keeps the Job returned by the update manager, and a new
 * check starts only when no earlier one is still active.
 */
package com.jalnoria.android.setting

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.DualPaneUtils
import com.jalnoria.android.base.utils.PackageUtil
import com.jalnoria.android.base.utils.getGlobalServices
import com.jalnoria.android.base.utils.openExternalBrowser
import com.jalnoria.android.base.utils.pane.containerPadsBottom
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.detailPageInsets
import com.jalnoria.android.base.utils.pane.ownsWindow
import com.jalnoria.android.base.utils.pane.PageWait
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.base.utils.pane.waitWhileVisibleTop
import com.jalnoria.android.call.node.LCallServerNodeActivity
import com.jalnoria.android.network.UrlManager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import util.TimeUtils
import javax.inject.Inject

@AndroidEntryPoint
class AboutFragment : Hilt_AboutFragment(), SettingsIdiomPage {

    companion object {
        fun newInstance() = AboutFragment()

        /**
         * Known channel keys map to display labels, and any other key is shown unchanged, so an
         * unrecognised "beta" channel appears as "beta".
         */
        private fun channelDisplayName(channel: String): String = when (channel) {
            "fdroid" -> "F-Droid"
            "google" -> "Google"
            "official" -> "Official"
            "insider" -> "Insider"
            else -> channel
        }
    }

    @Inject
    lateinit var updateManager: UpdateManager

    @Inject
    lateinit var urlManager: UrlManager

    private var logPreparation: Job? = null

    private var updateCheck: Job? = null

    // Busy flags and their page waits; each wait follows its flag while this page is the visible top.

    private var prepareBusy = MutableStateFlow(false)
    private var uploadBusy = MutableStateFlow(false)
    private var updateBusy = MutableStateFlow(false)

    private lateinit var prepareWait: PageWait
    private lateinit var uploadWait: PageWait
    private lateinit var updateWait: PageWait

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            // The theme is told whether this page owns its window, and the box applies detail-page
            // insets with bottom padding decided by containerPadsBottom.
            JalnoriaTheme(ownsWindow = ownsWindow()) {
                Box(
                    modifier = Modifier
                        .detailPageInsets(containerPadsBottom())
                ) {
                    // Labels are computed at composition time, and a null version name falls back
                    // to an empty string rather than failing.
                    AboutPageView(
                        onBackClick = { detailNavigation().pop(this@AboutFragment) },
                        appVersion = PackageUtil.getAppVersionName() ?: "",
                        channelLabel = channelDisplayName(getGlobalServices().environmentHelper.channelName),
                        buildVersion = PackageUtil.getAppVersionCode().toString(),
                        buildTime = TimeUtils.millis2String("1794028448531".toLong()),
                        onCheckForUpdateClick = {
                            // Busy-guard: drop clicks while a check is in flight.
                            if (updateCheck?.isActive != true) {
                                // The returned Job is kept so the guard above can see it. On the
                                // first click updateCheck is null, so isActive != true holds and a
                                // check starts. Once that check finishes, a later click starts
                                // another.
                                updateCheck = updateManager.checkUpdate(
                                    this@AboutFragment,
                                    updateBusy,
                                    updateWait
                                )
                            }
                        },
                        joinDesktopClick = {
                            val url = urlManager.getInstallationGuideUrl()
                            if (!TextUtils.isEmpty(url)) {
                                // TextUtils.isEmpty treats both null and an empty string as empty,
                                // so no browser is opened when there is no guide URL.
                                openExternalBrowser(
                                    requireContext(),
                                    url
                                )
                            }
                        },
                        callServerUrlNodeClick = {
                            startActivity(Intent(requireContext(), LCallServerNodeActivity::class.java))
                        },
                        showCallServerEntry = isDebugOrInsider(),
                        showBackButton = DualPaneUtils.showsDetailBackButton(this@AboutFragment)
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareWait = PageWait(this)
        uploadWait = PageWait(this)
        updateWait = PageWait(this)
        // Fresh flows are created for each new view, replacing the initial field values. A view
        // recreated from the back stack therefore starts with every flag false, each bound to its
        // own new wait.
        prepareBusy = MutableStateFlow(false)
        uploadBusy = MutableStateFlow(false)
        updateBusy = MutableStateFlow(false)
        waitWhileVisibleTop(prepareBusy, prepareWait)
        waitWhileVisibleTop(uploadBusy, uploadWait)
        waitWhileVisibleTop(updateBusy, updateWait)
    }

    // showServerNode: the server-node entry is shown only on the insider channel
    private fun isDebugOrInsider(): Boolean =
        getGlobalServices().environmentHelper.isInsiderChannel()
}
