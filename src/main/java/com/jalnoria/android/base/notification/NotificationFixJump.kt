/*
 * Maps detected readiness issues to a settings fix and opens the matching system or vendor
 * settings page through an ordered intent fallback chain. chain builds the candidate list from the
 * fix, brand, SDK level and message-group state, and every branch ends with the app details page.
 * open, openTracking and openForResult hand that list to OemSettingsLauncher.startFirst and differ
 * only in how each candidate is launched and what they return. openTracking returns the intent it
 * actually launched, which seenCategory then checks to see whether the channel page for the fix's
 * own channel was reached. sdkInt and originOsMajor are parameters with device defaults, so tests
 * can supply other values.
 */
package com.jalnoria.android.base.notification

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * 设置页跳转：每种 [NotificationFix] 对应一条按优先级排列的 intent 回退链，启动其中第一个可启动的页面。
 */
object NotificationFixJump {

    /**
     * Passed to OemSettingsLauncher together with the fix name on every launch attempt.
     */
    private const val TAG = "NotificationFixJump"

    /**
     * Raw action strings are used for these settings pages instead of Settings constants.
     */
    private const val BATTERY_USAGE_DETAIL_ACTION = "android.settings.VIEW_ADVANCED_POWER_USAGE_DETAIL"
    private const val DND_ACCESS_DETAIL_ACTION = "android.settings.NOTIFICATION_POLICY_ACCESS_DETAIL_SETTINGS"

    /** 检测问题 -> 对应的修复入口。 */
    fun fixFor(issue: ReadinessIssue): NotificationFix = when (issue) {
        // The when is exhaustive over ReadinessIssue, so a new issue will not compile until it is
        // mapped. No issue maps to BACKGROUND_RESTRICTION, DND_ACCESS or DND_ACCESS_LIST; callers
        // must pass those fixes directly.
        ReadinessIssue.APP_NOTIFICATIONS_OFF -> NotificationFix.APP_NOTIFICATIONS
        ReadinessIssue.MESSAGE_CATEGORY_OFF,
        ReadinessIssue.MESSAGE_CATEGORY_SILENT,
        ReadinessIssue.MESSAGE_CATEGORY_NO_BANNER,
        ReadinessIssue.MESSAGE_CATEGORY_LOCK_HIDDEN,
        ReadinessIssue.MESSAGE_CATEGORY_NEVER_SET -> NotificationFix.MESSAGE_CATEGORY
        ReadinessIssue.CALL_CATEGORY_OFF,
        ReadinessIssue.CALL_CATEGORY_NO_BANNER,
        ReadinessIssue.CALL_CATEGORY_LOCK_HIDDEN,
        ReadinessIssue.CALL_CATEGORY_NEVER_SET -> NotificationFix.CALL_CATEGORY
        ReadinessIssue.CRITICAL_CATEGORY_OFF,
        ReadinessIssue.CRITICAL_CATEGORY_LOW_IMPORTANCE,
        ReadinessIssue.CRITICAL_CATEGORY_LOCK_HIDDEN,
        ReadinessIssue.CRITICAL_CATEGORY_NEVER_SET -> NotificationFix.CRITICAL_ALERT_CATEGORY
        ReadinessIssue.FULL_SCREEN_DENIED -> NotificationFix.FULL_SCREEN_INTENT
        ReadinessIssue.OEM_POPUP_CHECK -> NotificationFix.OEM_POPUP
    }

    /**
     * [opened] 是实际发出的渠道设置页、且其渠道正是 [fix] 所指的渠道时返回该渠道 id，否则 null。
     */
    fun seenCategory(fix: NotificationFix, opened: Intent?): String? {
        // A null intent also returns here, because its action is null and does not equal the
        // channel settings action.
        if (opened?.action != Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS) return null
        // The ids here must match the channel ids that chain writes into its channel intents, or a
        // reached channel page would never be recognized.
        val category = when (fix) {
            NotificationFix.MESSAGE_CATEGORY -> "MESSAGE"
            NotificationFix.CALL_CATEGORY -> "CALL"
            NotificationFix.CRITICAL_ALERT_CATEGORY -> "CRITICAL_ALERT_V2"
            else -> return null
        }
        // The match must be exact. For example, fix CALL_CATEGORY with an opened intent carrying
        // channel "MESSAGE" returns null.
        val openedChannel = opened.getStringExtra(Settings.EXTRA_CHANNEL_ID)
        return if (openedChannel == category) category else null
    }

    /** 按 [fix] 的回退链启动设置页，成功启动返回 true。 */
    fun open(
        context: Context,
        fix: NotificationFix,
        messageGroupBlocked: Boolean = false,
    ): Boolean = openTracking(context, fix, messageGroupBlocked) != null

    /**
     * 与 [open] 同一启动动作，但返回真正发出的 intent；全链都启动失败时返回 null。
     * 调用方可据 [seenCategory] 从这条实际目的地判断打开的是哪个渠道。
     */
    fun openTracking(
        context: Context,
        fix: NotificationFix,
        messageGroupBlocked: Boolean = false,
    ): Intent? {
        // Holds the intent the launch lambda most recently ran. It is returned only when
        // startFirst reports success.
        var started: Intent? = null
        val ok = OemSettingsLauncher.startFirst(
            chain(context, fix, OemBrand.current(), messageGroupBlocked = messageGroupBlocked),
            TAG,
            fix.name,
        ) { target ->
            if (context !is Activity) target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // started is assigned only after startActivity returns, so a candidate whose launch
            // throws is never recorded as the destination.
            context.startActivity(target)
            started = target
        }
        // If startFirst fails, a stale value left in started is discarded.
        return if (ok) started else null
    }

    /** 同 [open]，但由调用方 [start] 负责实际启动（如 startActivityForResult）。 */
    fun openForResult(
        context: Context,
        fix: NotificationFix,
        messageGroupBlocked: Boolean = false,
        start: (Intent) -> Unit,
    ): Boolean = OemSettingsLauncher.startFirst(
        chain(context, fix, OemBrand.current(), messageGroupBlocked = messageGroupBlocked),
        TAG, fix.name, start,
    )

    /** 打开消息渠道设置页（可带会话 id），依次回退到 app 通知页、app 详情。 */
    fun openMessageCategory(context: Context, conversationId: String? = null): Boolean =
        OemSettingsLauncher.openInOrder(context, messageCategoryChain(context, conversationId), TAG, "MESSAGE_CATEGORY")

    /**
     * 消息渠道页回退链：渠道页、app 通知页、app 详情。API 31+ 且给出 [conversationId] 时渠道页附带会话 id。
     */
    fun messageCategoryChain(
        context: Context,
        conversationId: String?,
        sdkInt: Int = Build.VERSION.SDK_INT,
    ): List<Intent> {
        val pkg = context.packageName
        val channelIntent = channelNotificationSettingsIntent(pkg, "MESSAGE")
        // The conversation extra is added only when both conditions hold. With sdkInt 30, or with
        // a null id, the plain channel intent is used.
        if (conversationId != null && sdkInt >= Build.VERSION_CODES.S) {
            channelIntent.putExtra(Settings.EXTRA_CONVERSATION_ID, conversationId)
        }
        // Unlike chain, this list ignores whether the message group is blocked and always tries
        // the channel page first.
        return listOf(channelIntent, appNotificationsIntent(pkg), OemSettingsLauncher.appDetailsIntent(context))
    }

    /**
     * 纯函数回退链：按 [fix] 与 [brand] 给出按序尝试的 intent 列表，末项为 app 详情页。
     *
     * 自定义 [sdkInt] 供单测覆盖旧系统 fallback；默认取设备真 SDK。
     */
    fun chain(
        context: Context,
        fix: NotificationFix,
        brand: OemBrand,
        sdkInt: Int = Build.VERSION.SDK_INT,
        messageGroupBlocked: Boolean = false,
        originOsMajor: Int? = if (brand == OemBrand.VIVO) VivoOs.currentOriginMajor() else null,
    ): List<Intent> {
        val pkg = context.packageName
        // Built once and reused as the last element of every branch, so each chain has at least
        // one candidate.
        val appDetailsIntent = OemSettingsLauncher.appDetailsIntent(context)

        // Exhaustive over NotificationFix. A new fix needs its own chain here.
        return when (fix) {
            // When the whole message group is blocked, the channel page is left out of the chain.
            NotificationFix.MESSAGE_CATEGORY -> when {
                // 消息组被关时跳过渠道页，直接跳 app 通知页。
                messageGroupBlocked ->
                    listOf(appNotificationsIntent(pkg), appDetailsIntent)
                else -> listOf(channelNotificationSettingsIntent(pkg, "MESSAGE"), appNotificationsIntent(pkg), appDetailsIntent)
            }
            NotificationFix.CALL_CATEGORY ->
                listOf(channelNotificationSettingsIntent(pkg, "CALL"), appNotificationsIntent(pkg), appDetailsIntent)
            NotificationFix.CRITICAL_ALERT_CATEGORY ->
                listOf(channelNotificationSettingsIntent(pkg, "CRITICAL_ALERT_V2"), appNotificationsIntent(pkg), appDetailsIntent)
            // app 级关(应用通知总开关)：首选 app 通知页，垫底 app 详情。
            NotificationFix.APP_NOTIFICATIONS ->
                listOf(appNotificationsIntent(pkg), appDetailsIntent)
            // 全屏通知权限页，再退 app 通知页与 app 详情。
            NotificationFix.FULL_SCREEN_INTENT -> listOf(
                Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT").setData(Uri.parse("package:$pkg")),
                appNotificationsIntent(pkg),
                appDetailsIntent,
            )
            // 厂商弹出权限页（若有）+ app 详情。
            NotificationFix.OEM_POPUP -> oemPopupIntents(pkg, brand, originOsMajor) + appDetailsIntent
            NotificationFix.BACKGROUND_RESTRICTION -> buildList {
                // API 31+ 才有应用电池用量详情页。
                if (sdkInt >= Build.VERSION_CODES.S) {
                    // Below API 31 this entry is skipped, so the chain is just the app details
                    // page.
                    add(Intent(BATTERY_USAGE_DETAIL_ACTION).setData(Uri.parse("package:$pkg")))
                }
                add(appDetailsIntent)
            }

            NotificationFix.DND_ACCESS_LIST ->
                listOf(Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS), appDetailsIntent)
            // 免打扰访问：API 29+ 且非华为/荣耀时先试逐应用详情页，再落列表页，最后 App 详情。
            NotificationFix.DND_ACCESS -> buildList {
                // Example: sdkInt 29 on HUAWEI skips the detail page, giving the access list
                // followed by app details. sdkInt 28 on any brand gives the same result.
                if (sdkInt >= Build.VERSION_CODES.Q && brand != OemBrand.HUAWEI && brand != OemBrand.HONOR) {
                    add(Intent(DND_ACCESS_DETAIL_ACTION).setData(Uri.parse("package:$pkg")))
                }
                // The access list page stays in the chain even when the per-app detail page was
                // added before it.
                add(Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS))
                add(appDetailsIntent)
            }
        }
    }

    /** 系统"应用通知"设置页。 */
    private fun appNotificationsIntent(pkg: String): Intent =
        Intent("android.settings.APP_NOTIFICATION_SETTINGS")
            .putExtra(Settings.EXTRA_APP_PACKAGE, pkg)

    /**
     * 厂商弹出权限页：小米走 MIUI 权限编辑器，vivo 在系统支持时走其权限详情页，其余品牌无。
     */
    private fun oemPopupIntents(pkg: String, brand: OemBrand, originOsMajor: Int?): List<Intent> = when {
        // The intent names an explicit package, so only that app's activity can handle it.
        brand == OemBrand.XIAOMI ->
            listOf(Intent("miui.intent.action.APP_PERM_EDITOR")
                .setPackage("com.miui.securitycenter").putExtra("extra_pkgname", pkg))
        // If vivo does not support the direct page for this OS major, no vendor intent is offered.
        brand == OemBrand.VIVO && VivoOs.supportsDirectPermissionPage(originOsMajor) -> listOf(VivoOs.permissionDetailIntent(pkg))
        else -> emptyList()
    }

    /** 弹出权限能否直接打开厂商页：小米恒为 true，vivo 需系统支持且页面可解析。 */
    fun opensOemPopupDirectly(
        context: Context,
        brand: OemBrand = OemBrand.current(),
        originOsMajor: Int? = if (brand == OemBrand.VIVO) VivoOs.currentOriginMajor() else null,
    ): Boolean = when (brand) {
        // Xiaomi returns true without checking whether the editor intent resolves.
        OemBrand.XIAOMI -> true
        // The && short-circuits, so canResolveAny runs only when the OS version is supported. Its
        // intents come from the same oemPopupIntents used by chain.
        OemBrand.VIVO -> VivoOs.supportsDirectPermissionPage(originOsMajor) &&
            OemSettingsLauncher.canResolveAny(context, oemPopupIntents(context.packageName, brand, originOsMajor))
        else -> false
    }

    /** 消息渠道组是否被整体关闭；API 28 以下按未阻塞处理。 */
    fun isMessageGroupBlocked(context: Context): Boolean {
        // Channel groups cannot be queried below API 28, so this returns false there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false
        // A missing manager or a missing group gives null, and the == true check turns that into
        // false.
        return context.getSystemService(NotificationManager::class.java)
            ?.getNotificationChannelGroup("MESSAGE_GROUP")?.isBlocked == true
    }

    /**
     * Shared by chain and messageCategoryChain. seenCategory later reads back the channel id set
     * here.
     */
    private fun channelNotificationSettingsIntent(pkg: String, channelId: String): Intent =
        Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, pkg)
            .putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
}
