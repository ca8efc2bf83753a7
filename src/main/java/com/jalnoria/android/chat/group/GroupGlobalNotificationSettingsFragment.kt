/*
 * Shows a Compose settings page where the user picks the global notification type for group chats
 * and saves it to the profile. The chosen type is kept in an observable int state that the option
 * rows read. A tap goes to selectType, which launches a profile write that outlives the page and
 * is tracked under OPERATION_KEY. The selection is not changed by the tap itself: when the tracked
 * write ends, onViewCreated's handler reloads it from the user data, which the write updates only
 * on success.
 */
package com.jalnoria.android.chat.group

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsDefaults
import com.jalnoria.android.base.ui.compose.settings.JalnoriaSettingsGroup
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.pane.PageOperations
import com.jalnoria.android.base.utils.pane.PageWait
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.base.utils.pane.containerPadsBottom
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.detailPageInsets
import com.jalnoria.android.base.utils.pane.launchOutlivingPage
import com.jalnoria.android.base.utils.pane.onOperationEnded
import com.jalnoria.android.base.utils.pane.ownsWindow
import com.jalnoria.android.base.utils.pane.waitWhileVisibleTop
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.di.ChativeHttpClientModule
import com.jalnoria.android.network.requests.PrivateConfigsRequestBody
import com.jalnoria.android.network.requests.ProfileRequestBody
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Hilt injects the two lateinit fields through the generated base class before the view is built,
 * so the composition and selectType can read them.
 */
@AndroidEntryPoint
class GroupGlobalNotificationSettingsFragment : Hilt_GroupGlobalNotificationSettingsFragment(), SettingsIdiomPage {
    @Inject
    @ChativeHttpClientModule.Chat
    lateinit var httpClient: ChativeHttpClient

    @Inject
    lateinit var userManager: UserManager

    /** Observable mirror so Compose recomposes on selection. */
    private val currentType = mutableIntStateOf(0)
    /**
     * Handed to waitWhileVisibleTop with the running flag for OPERATION_KEY, so the page waits
     * while a write is in flight.
     */
    private val writeWait = PageWait(this)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // Read once, outside setContent, and captured by the insets modifier below.
        val containerPadsBottom = containerPadsBottom()
        return ComposeView(inflater.context).apply {
            // Ties the composition to the view tree's lifecycle, so it is disposed with the
            // fragment's view rather than when the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                JalnoriaTheme(ownsWindow = ownsWindow()) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .detailPageInsets(containerPadsBottom),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        TitleBar(
                            title = getString(R.string.notification_group_chat_notification),
                            onBack = { detailNavigation().pop(this@GroupGlobalNotificationSettingsFragment) }
                        )
                        // Reading intValue during composition subscribes to currentType, so each
                        // reload after a write recomposes the rows with the new selection.
                        OptionList(currentType.intValue, ::selectType)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wait while a write is running, and refresh the selection once it ends.
        waitWhileVisibleTop(PageOperations.running(OPERATION_KEY), writeWait)
        // On success the user data already holds newType, so the selection moves to it; after a
        // failure the stored value is unchanged, so the selection stays on it. Missing user data
        // gives 0.
        onOperationEnded(OPERATION_KEY) {
            currentType.intValue = userManager.userData?.globalNotification ?: 0
        }
    }

    /**
     * Confirmed write that outlives the page.
     */
    private fun selectType(newType: Int) {
        // A tap on the type already shown starts no request, because currentType only changes
        // after a write ends.
        if (newType == currentType.intValue) return
        // Ignore taps while a write is still running.
        if (PageOperations.running(OPERATION_KEY).value) return
        // The outliving block uses these locals rather than reading the fragment's fields.
        val http = httpClient
        val users = userManager
        launchOutlivingPage {
            // While this block runs, running(OPERATION_KEY) is true. That blocks further taps and
            // lets a recreated page wait on the same write.
            PageOperations.track(OPERATION_KEY) {
                try {
                    // The profile request runs on the IO dispatcher. Only globalNotification is
                    // set in its private configs.
                    val response = withContext(Dispatchers.IO) {
                        http.httpService.fetchSetProfile(
                            ProfileRequestBody(
                                privateConfigsRequest = PrivateConfigsRequestBody(globalNotification = newType)
                            )
                        )
                    }
                    if (response.isSuccess) {
                        // The user data is updated before the operation ends, so the end handler
                        // reads newType from it.
                        users.update { globalNotification = newType }
                        L.i { "[GlobalNotificationSettings] set type=$newType result=success" }
                    } else {
                        // A rejected request shows the server's reason if there is one, or else
                        // the generic failure text.
                        onPage { ToastUtil.show(response.reason ?: getString(R.string.operation_failed)) }
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so it is not caught by the general handler below
                    // and shown as a failed write.
                    throw e
                } catch (e: Exception) {
                    L.e { "[GlobalNotificationSettings] set global notification failed: ${e.stackTraceToString()}" }
                    onPage { ToastUtil.show(getString(R.string.operation_failed)) }
                }
            }
        }
    }

    /**
     * Stateless: it draws whatever selection it is given and passes taps back through the
     * callback, with no state of its own.
     */
    @Composable
    private fun OptionList(selected: Int, onNewOptionSelected: (Int) -> Unit) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(
                    horizontal = JalnoriaSettingsDefaults.pageInset,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.firstGroupSpacing))
            JalnoriaSettingsGroup {
                GlobalNotificationOptionRows(
                    currentType = selected,
                    onOptionSelected = onNewOptionSelected,
                )
            }
            Spacer(modifier = Modifier.height(JalnoriaSettingsDefaults.groupSpacing))
        }
    }

    /**
     * The same key is used by track, running and onOperationEnded; they must match for the page to
     * find the write.
     */
    companion object {
        /** stable operation key — used to re-attach to the in-flight write */
        const val OPERATION_KEY = "global-notification"

        /**
         * Takes no arguments, because the page loads its state from the user data.
         */
        fun newInstance() = GroupGlobalNotificationSettingsFragment()
    }
}
