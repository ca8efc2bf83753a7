/*
 * Runs the background message connection settings page: a Compose screen whose main switch starts
 * and stops the message foreground service, plus one row per system setting that can block it.
 * Turning the switch on first reads the system state; if a requirement fails, the switch stays
 * off, that row is highlighted and its system page opens. On each resume, and again after a short
 * delay, the state is read again and refreshTrigger is bumped so the composition re-snapshots. If
 * the redirect came from the switch, the page then either turns the service on or highlights what
 * still fails. The pending redirect flag and the highlighted row are saved across fragment
 * recreation.
 */
package com.jalnoria.android.setting

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.notification.NotificationFix
import com.jalnoria.android.base.notification.NotificationFixJump
import com.jalnoria.android.base.notification.OemBrand
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.appScope
import com.jalnoria.android.base.utils.openExternalBrowser
import com.jalnoria.android.base.utils.pane.containerPadsBottom
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.detailPageInsets
import com.jalnoria.android.base.utils.pane.ownsWindow
import com.jalnoria.android.base.utils.pane.SettingsIdiomPage
import com.jalnoria.android.base.utils.time.ServerTimeProvider
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.messages.MessageForegroundService
import com.jalnoria.android.chat.messages.MessageServiceManager
import com.jalnoria.android.chat.util.AutoStartPermissionHelper
import com.jalnoria.android.chat.util.BackgroundActivityPermissionHelper
import com.jalnoria.android.chat.util.DeviceProperties
import com.jalnoria.android.startup.prompt.StartupPromptStore
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 后台消息连接页。
 * - 主开关：负责启停；存在未满足的需求时不开启，以 Toast 提示并跳转对应系统页。
 * - 每个子项单独一行给出说明 + 独立跳转，用户自行操作后回到页面统一检测、刷新。
 */
@AndroidEntryPoint
class BackgroundConnectionSettingsFragment : Hilt_BackgroundConnectionSettingsFragment(), SettingsIdiomPage {

    @Inject
    lateinit var userManager: UserManager

    /**
     * Supplies the final requirement check plus service start and stop, so the service is only
     * started through enableBackgroundConnection.
     */
    @Inject
    lateinit var messageServiceManager: MessageServiceManager

    @Inject
    lateinit var startupPromptStore: StartupPromptStore

    /**
     * True only while a redirect started by the main switch is pending. It is set when a
     * requirement fails on switch-on. It is cleared on successful enable, on disable, or when a
     * return pass finds the switch already on.
     */
    private var startedFromSwitch = false

    /**
     * Each increment changes tick in MainContent, which invalidates every remember(tick) block and
     * re-reads the system state.
     */
    private var refreshTrigger: MutableIntState = mutableIntStateOf(0)
    private val switchOn = mutableStateOf(false)

    /**
     * Row to highlight on the page, or null for none; it follows the first failing requirement of
     * the last switch-triggered check.
     */
    private val highlightedRow = mutableStateOf<BgRow?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startedFromSwitch = savedInstanceState?.getBoolean(KEY_STARTED_FROM_SWITCH) ?: false
        // Restores by enum name; a saved name that matches no BgRow entry, or a missing key,
        // yields null instead of throwing.
        highlightedRow.value = savedInstanceState?.getString(KEY_HIGHLIGHTED_ROW)?.let { name -> BgRow.entries.firstOrNull { it.name == name } }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_STARTED_FROM_SWITCH, startedFromSwitch)
        // Stores null when nothing is highlighted, which restores as no highlight.
        outState.putString(KEY_HIGHLIGHTED_ROW, highlightedRow.value?.name)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Read before composition so the first frame shows whether the service is actually
        // running, not a stale switch value.
        switchOn.value = MessageForegroundService.isRunning()
        return ComposeView(requireContext()).apply {
            // Ties the composition to the view tree's lifecycle so it is disposed with the
            // fragment view, not with the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                JalnoriaTheme(ownsWindow = ownsWindow()) {
                    Box(
                        modifier = Modifier.detailPageInsets(containerPadsBottom()),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        MainContent()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Bumped on every resume so returning from any system page re-reads all permission states.
        refreshTrigger.intValue++
        switchOn.value = MessageForegroundService.isRunning()
        // Runs after the switch value is refreshed, because returnAction takes switchOn.value as
        // input.
        handleReturnFromFix()

        // 延时重检一轮，刷新各项状态并再次处理由开关触发的引导；
        // 离开页面后 viewLifecycleOwner 自动取消，回调不会悬空。
        viewLifecycleOwner.lifecycleScope.launch {
            // The second pass, at 800 ms, repeats both the refresh and the redirect handling, so a
            // state that changes after the first read is still acted on.
            delay(LATE_STATE_REFRESH_MS)
            refreshTrigger.intValue++
            handleReturnFromFix()
        }
    }

    @Composable
    private fun MainContent() {
        // 读取 refreshTrigger 触发重组时重新快照各项权限状态
        val tick = refreshTrigger.intValue
        // Read on every composition rather than under remember, so only the three tick-keyed
        // values wait for a trigger.
        val brand = OemBrand.current()
        // Keyed on tick, so recompositions caused by switchOn or highlightedRow reuse the snapshot
        // instead of querying the system again.
        val check = remember(tick) { readCheckState() }
        val rowFlags =
            remember(tick) { rowFlags(check) }
        val rows = remember(tick) {
            // Row set and order depend on brand and on the flags, so a row can appear or vanish
            // after a refresh.
            backgroundRowOrder(brand, rowFlags)
        }
        BackgroundConnectionPage(
            state = BackgroundConnectionPageState(
                isBackgroundConnectionEnabled = switchOn.value,
                brand = brand,
                rows = rows,
                check = check,
                highlightedRow = highlightedRow.value,
                scrollKey = tick
            ),
            onBackClick = {
                detailNavigation().pop(this)
            },
            onSwitchChanged = { on ->
                if (on) onSwitchTurnedOn() else disableBackgroundConnection()
            },
            onRowClick = { row ->
                onRowClick(row, check)
            },
            onGuideClick = ::openSetupGuide,
        )
    }

    /** 按当前系统与检测状态计算各行是否显示 */
    private fun rowFlags(check: BgCheckState): BgRowFlags {
        // Background restriction is shown only on API 28 and up. Auto-start and
        // background-activity rows depend on whether the helpers can open a page on this device.
        // The exact-alarm row follows the snapshot passed in.
        return BgRowFlags(
            showBackgroundRestriction = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P,
            canOpenAutoStart = AutoStartPermissionHelper.canOpenAutoStartSettings(
                requireContext()
            ),
            canOpenBackgroundActivity = BackgroundActivityPermissionHelper.canOpenBackgroundActivitySettings(
                requireContext()
            ),
            exactAlarmApplicable = check.exactAlarmState != ExactAlarmState.NotApplicable,
        )
    }

    private fun readCheckState(): BgCheckState {
        val context = requireContext()
        val powerManager = context.getSystemService(android.content.Context.POWER_SERVICE) as PowerManager
        // Below API 28 the restriction is reported as false without calling DeviceProperties, so
        // it can never be the failing requirement there.
        return BgCheckState(
            isBackgroundRestricted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                DeviceProperties.isBackgroundRestricted(context),
            isIgnoringBatteryOpt = powerManager.isIgnoringBatteryOptimizations(context.packageName),
            isDataSaverRestricted = DeviceProperties.getDataSaverState(context).isRestricted(),
            exactAlarmState = ExactAlarmAccess.state(context),
        )
    }

    /** 主开关打开：校验；若存在未满足需求，则不开启，改为 Toast 提示并跳转对应系统页 */
    private fun onSwitchTurnedOn() {
        // Reads fresh state rather than the composed snapshot, which dates from the last tick and
        // may be outdated.
        val check = readCheckState()
        // Null means every requirement passes; otherwise it gives the first failing one, which
        // decides both the highlight and the page opened.
        val firstUnmet = firstFailingRequirement(check)
        if (firstUnmet == null) {
            startedFromSwitch = false
            highlightedRow.value = null
            // The service manager checks again and may still refuse; the switch is then forced
            // back off.
            if (!enableBackgroundConnection()) {
                switchOn.value = false
            }
            return
        }

        L.i { "[BgConnection] switch redirected requirement=${firstUnmet.name}" }
        // Marks the redirect so the next resume passes can finish the enable without another tap.
        startedFromSwitch = true
        highlightedRow.value = firstUnmet.row
        switchOn.value = false
        ToastUtil.showLong(
            getString(
                R.string.background_connection_fix_first,
                getString(titleFor(firstUnmet.row)),
            )
        )
        // Exhaustive over the three requirements; each opens the same system page as its row.
        when (firstUnmet) {
            BgRequirement.BACKGROUND_RESTRICTION -> openBackgroundRestrictionSettings()
            BgRequirement.BATTERY_OPTIMIZATION -> openBatteryOptimizationSettings()
            BgRequirement.DATA_SAVER -> openDataSaverSettings()
        }
    }

    /** 从系统页返回后重检：仅处理由开关触发的引导；均已修复则自动开启，否则高亮首个未满足项 */
    private fun handleReturnFromFix() {
        // isAdded guards the delayed call from onResume, which may run while the fragment is
        // detaching.
        if (!startedFromSwitch || !isAdded) return
        val check = readCheckState()
        // returnAction picks the outcome from the flag, the current switch value and the first
        // failing requirement.
        when (val action = returnAction(startedFromSwitch, switchOn.value, firstFailingRequirement(check))) {
            is ReturnAction.Highlight -> {
                // startedFromSwitch stays true, so every later resume checks again until all pass
                // or the user turns the switch off.
                highlightedRow.value = action.requirement.row
            }

            ReturnAction.AutoEnable -> {
                L.i { "[BgConnection] requirements fixed, enabling from switch" }
                startedFromSwitch = false
                highlightedRow.value = null
                // The flag is already cleared, so if this returns false no later pass retries, and
                // switchOn keeps its current value.
                enableBackgroundConnection()
            }

            ReturnAction.None -> {
                // The pending redirect is dropped only once the switch is on; otherwise it waits
                // for the next pass.
                if (switchOn.value) {
                    startedFromSwitch = false
                }
            }
        }
    }

    /**
     * 真正开启：用户态置位 + 服务启动。
     *
     * @return true 已开启；false 未满足保活条件，未开启
     */
    private fun enableBackgroundConnection(): Boolean {
        // On failure nothing is changed: no user flag, no history entry, no service start.
        if (!messageServiceManager.checkBackgroundConnectionRequirements()) {
            L.w { "[BgConnection] requirements not met at enable" }
            return false
        }
        // The user preference is written before the service starts; the switch is set true only
        // after startService is called.
        userManager.update { autoStartMessageService = true }
        L.i { "[MessageService] User enabled service, autoStartMessageService set to true" }
        recordSwitch(on = true)
        messageServiceManager.startService()
        switchOn.value = true
        return true
    }

    /** 关闭后台消息连接：用户态置非自动 + 停止服务 */
    private fun disableBackgroundConnection() {
        // Clears the pending redirect first, so a later resume cannot turn the service back on by
        // itself.
        startedFromSwitch = false
        highlightedRow.value = null
        userManager.update { autoStartMessageService = false }
        L.i { "[MessageService] User disabled service, autoStartMessageService set to false" }
        recordSwitch(on = false)
        messageServiceManager.stopService()
        switchOn.value = false
    }

    /** best-effort 追加后台连接开关历史；异步执行，失败不影响主流程。 */
    private fun recordSwitch(on: Boolean) {
        // Runs in appScope, so the write is not cancelled if the page closes. Any Throwable is
        // caught and only its class name is logged.
        appScope.launch {
            try {
                startupPromptStore.recordBackgroundConnectionSwitch(on, ServerTimeProvider.nowMillis())
            } catch (throwable: Throwable) {
                L.w { "[BgConnection] switch history not saved error=${throwable.javaClass.simpleName}" }
            }
        }
    }

    /** 单行点击行为：打开对应系统设置页或指南 */
    private fun onRowClick(row: BgRow, check: BgCheckState) {
        when (row) {
            BgRow.BACKGROUND_RESTRICTION -> openBackgroundRestrictionSettings()
            // Clicking this row does nothing when the app is already exempt from battery
            // optimization.
            BgRow.BATTERY_OPTIMIZATION -> if (!check.isIgnoringBatteryOpt) {
                openBatteryOptimizationSettings()
            }

            BgRow.DATA_SAVER -> openDataSaverSettings()
            BgRow.EXACT_ALARM -> ExactAlarmAccess.openSettings(requireActivity())
            BgRow.AUTO_START -> if (!AutoStartPermissionHelper.openAutoStartSettings(requireActivity())) {
                L.w { "[BgConnection] open auto-start settings failed" }
            }

            // Both rows open the same background-activity page through one helper.
            BgRow.BACKGROUND_ACTIVITY, BgRow.BACKGROUND_POWER ->
                if (!BackgroundActivityPermissionHelper.openBackgroundActivitySettings(requireActivity())) {
                    L.w { "[BgConnection] open background-activity settings failed" }
                }

            BgRow.VENDOR_GUIDE -> openSetupGuide()
        }
    }

    /** 查看指南按钮：在外部浏览器打开后台连接指南链接，见 [BackgroundConnectionHelpLink] */
    private fun openSetupGuide() {
        // The link is built with the BACKGROUND_CONNECTION source, so the page is told where the
        // guide was opened from.
        openExternalBrowser(requireActivity(), BackgroundConnectionHelpLink.build(BackgroundConnectionHelpLink.Source.BACKGROUND_CONNECTION))
    }

    private fun openBackgroundRestrictionSettings() {
        // A false result means no page could be opened; it is only logged and the user stays on
        // this page.
        if (!NotificationFixJump.open(requireActivity(), NotificationFix.BACKGROUND_RESTRICTION)) {
            L.w { "[BgConnection] open background restriction settings failed" }
        }
    }

    private fun openBatteryOptimizationSettings() {
        try {
            // A package: URI naming this app targets the exemption request at it. If no activity
            // handles the intent, the exception is caught and logged.
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                data = Uri.fromParts("package", requireContext().packageName, null)
            }
            startActivity(intent)
        } catch (e: Exception) {
            L.e { "[BgConnection] settings_failed kind=battery error=${e.stackTraceToString()}" }
        }
    }

    private fun openDataSaverSettings() {
        try {
            // Opens this app's data usage page through a package: URI; a failure to launch is only
            // logged.
            val intent = Intent(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS).apply {
                data = Uri.fromParts("package", requireContext().packageName, null)
            }
            startActivity(intent)
        } catch (e: Exception) {
            L.e { "[BgConnection] settings_failed kind=data_saver error=${e.stackTraceToString()}" }
        }
    }

    private companion object {
        /**
         * Bundle keys for the two values saved in onSaveInstanceState; changing them drops the
         * saved state of recreated fragments.
         */
        const val KEY_STARTED_FROM_SWITCH =
            "bg_started_from_switch"
        const val KEY_HIGHLIGHTED_ROW = "bg_highlighted_row"

        /** onResume 后延时重检一轮的间隔；见 [onResume]。 */
        const val LATE_STATE_REFRESH_MS = 800L
    }
}
