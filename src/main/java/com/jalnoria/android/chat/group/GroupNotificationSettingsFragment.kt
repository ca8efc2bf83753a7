/*
 * Shows and edits the current user's notification settings for one group. The global type comes
 * from UserManager and the per-group record comes from a store read on the IO dispatcher; both go
 * into Compose state that MainContent renders. Toggling the default switch or picking a type sends
 * a ChangeSelfSettingsInGroupReq through changeSettings, which runs as a tracked operation keyed
 * by the group id and outlives the page. Shown state changes only after a status of 0. Values are
 * read again on resume and whenever the tracked write ends.
 */
package com.jalnoria.android.chat.group

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.base.utils.pane.containerPadsBottom
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.detailPageInsets
import com.jalnoria.android.base.utils.pane.launchOutlivingPage
import com.jalnoria.android.base.utils.pane.onOperationEnded
import com.jalnoria.android.base.utils.pane.ownsWindow
import com.jalnoria.android.base.utils.pane.PageOperations
import com.jalnoria.android.base.utils.pane.PageWait
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.base.utils.pane.waitWhileVisibleTop
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.network.group.ChangeSelfSettingsInGroupReq
import com.jalnoria.android.network.group.GroupRepo
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hilt injects the lateinit fields below through the generated base class during attach, so they
 * are set before any view callback uses them.
 */
@AndroidEntryPoint
class GroupNotificationSettingsFragment : Hilt_GroupNotificationSettingsFragment(),
    SettingsIdiomPage {

    @Inject
    lateinit var groupRepo: GroupRepo

    @Inject
    lateinit var userManager: UserManager

    /**
     * Empty when arguments or the key are missing; an empty id makes onCreateView return a blank
     * view and onViewCreated pop the page.
     */
    private val groupId: String by lazy { arguments?.getString(ARG_GROUP_ID) ?: "" }

    /** Key of this page's write operation. */
    private val operationKey: String get() = "group-notification:$groupId"

    private val writeWait = PageWait(this)
    /**
     * Copied into a local in changeSettings so the outliving block captures it directly.
     */
    private val store: SelfNotificationStore = WcdbSelfNotificationStore

    /**
     * Compose state read by MainContent, so each write recomposes it; these defaults show until
     * readValues finishes.
     */
    private val globalNotificationType = mutableIntStateOf(0)
    private val currentType = mutableIntStateOf(0)
    private val isDefaultEnabled = mutableStateOf(true)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without a group id draw nothing; onViewCreated pops the page.
        if (groupId.isEmpty()) return FrameLayout(inflater.context)
        // Computed once per view creation and passed into the composition.
        val padsBottom = containerPadsBottom()
        return ComposeView(inflater.context).apply {
            // Ties disposal of the composition to the view tree's lifecycle destruction rather
            // than to window detach.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                JalnoriaTheme(ownsWindow = ownsWindow()) {
                    MainContent(padsBottom)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (groupId.isEmpty()) {
            L.w { "[GroupNotificationSettings] page without a group id" }
            detailNavigation().pop(this)
            return
        }
        // Wait while our write runs and this page is the visible top; refresh the shown values
        // once the write has ended.
        waitWhileVisibleTop(PageOperations.running(operationKey), writeWait)
        // Re-reading after every write, accepted or not, brings the shown values back in line with
        // the store.
        onOperationEnded(operationKey) { readValues() }
    }

    /** Refreshes the shown values, e.g. on return from the global settings page. */
    override fun onResume() {
        super.onResume()
        // viewLifecycleOwner throws when there is no view, so readValues runs only while one
        // exists.
        if (groupId.isNotEmpty() && view != null) {
            readValues()
        }
    }

    private fun readValues() {
        // Missing user data falls back to type 0.
        globalNotificationType.intValue = userManager.getUserData()?.globalNotification ?: 0
        val groupId = groupId
        // Launched in the view's scope, so the read is cancelled if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val groupMember = withContext(Dispatchers.IO) {
                    store.read(groupId, globalServices.myId)
                }
                // A missing member record shows useGlobal as false and type 0.
                isDefaultEnabled.value = groupMember?.useGlobal ?: false
                currentType.intValue = groupMember?.notification ?: 0
            } catch (e: CancellationException) {
                // Rethrown so cancellation ends the coroutine instead of being logged as a read
                // failure.
                throw e
            } catch (e: Exception) {
                L.e { "[GroupNotificationSettings] read group member failed: ${e.stackTraceToString()}" }
            }
        }
    }

    /**
     * Sends the change in a tracked operation that outlives the page; only one write per
     * operationKey runs at a time. On success runs onAccepted on the page, otherwise shows a toast.
     */
    private fun changeSettings(request: ChangeSelfSettingsInGroupReq, onAccepted: () -> Unit) {
        // Reads the same running flag that track sets, so a second toggle during a write is
        // dropped.
        if (PageOperations.running(operationKey).value) {
            return // ignore toggles while a write is running
        }
        // Captured as locals so the block given to launchOutlivingPage does not read these
        // fragment properties when it runs.
        val groupId = groupId
        val groupRepo = groupRepo
        val store = store
        val operationKey = operationKey
        launchOutlivingPage {
            val accepted = PageOperations.track(operationKey) {
                try {
                    val response = withContext(Dispatchers.IO) {
                        changeSelfNotification(groupRepo, store, groupId, globalServices.myId, request)
                    }
                    // Only status 0 counts as accepted; any other status shows the response's
                    // reason, or the generic failure text when the reason is null.
                    if (response.status == 0) {
                        L.i { "[GroupNotificationSettings] update useGlobal=${request.useGlobal} notification=${request.notification} result=success" }
                        true
                    } else {
                        onPage { ToastUtil.show(response.reason ?: getString(R.string.operation_failed)) }
                        false
                    }
                } catch (e: CancellationException) {
                    // Rethrown so a cancelled write is not reported as a failure with a toast.
                    throw e
                } catch (e: Exception) {
                    L.e { "[GroupNotificationSettings] update failed: ${e.stackTraceToString()}" }
                    onPage { ToastUtil.show(getString(R.string.operation_failed)) }
                    false
                }
            }
            // Runs only when track returned true. For example, if turning the switch off fails,
            // isDefaultEnabled keeps its old value and the switch stays on.
            if (accepted) onPage { onAccepted() }
        }
    }

    @Composable
    private fun MainContent(padsBottom: Boolean) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .detailPageInsets(padsBottom),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TitleBar(title = getString(R.string.notification)) {
                // Pops this page from the detail navigation, the same call used when the group id
                // is missing.
                detailNavigation().pop(this@GroupNotificationSettingsFragment)
            }

            GroupNotificationSettingsContent(
                globalNotificationType = globalNotificationType.intValue,
                isDefaultEnabled = isDefaultEnabled.value,
                currentType = currentType.intValue,
                onDefaultSettingClick = {
                    detailNavigation().push(
                        this@GroupNotificationSettingsFragment,
                        GroupGlobalNotificationSettingsDestination
                    )
                },
                onSwitchChanged = { enabled ->
                    changeSettings(ChangeSelfSettingsInGroupReq(notification = null, useGlobal = enabled)) {
                        // The request left notification null, so only the default flag is updated
                        // locally.
                        isDefaultEnabled.value = enabled
                    }
                },
                onOptionSelected = { type ->
                    changeSettings(
                        ChangeSelfSettingsInGroupReq(notification = type, useGlobal = false)
                    ) {
                        // The request also set useGlobal to false. isDefaultEnabled is not changed
                        // here, and the re-read in onOperationEnded brings it up to date.
                        currentType.intValue = type
                    }
                }
            )
        }
    }

    companion object {
        private const val ARG_GROUP_ID = "group_id"

        fun newInstance(groupId: String): GroupNotificationSettingsFragment =
            GroupNotificationSettingsFragment().apply {
                // The id is stored under ARG_GROUP_ID, which the lazy groupId reads.
                arguments = Bundle().apply { putString(ARG_GROUP_ID, groupId) }
            }
    }
}
