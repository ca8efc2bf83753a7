/*
 * Launches settings screens by trying a list of intents in order, stopping at the first one whose
 * start call does not throw, and logs one diagnostic line per chain through OemJumpLog.
 * openFirstAvailable reorders the list around the first intent PackageManager resolves and appends
 * the app-details page as a final fallback before delegating to openInOrder, which funnels into
 * startFirst. canResolveAny and isStartable answer whether any intent has a launchable, exported
 * and permitted activity without starting anything.
 */
package com.jalnoria.android.base.notification

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import com.jalnoria.android.base.log.lumberjack.L

internal object OemSettingsLauncher {

    /**
     * 按序尝试 [intents]，命中第一个可启动的；全部未命中或启动异常返回 false。
     * 单个 Intent 启动异常只跳过本级，不中断整条链。
     */
    fun openInOrder(context: Context, intents: List<Intent>, tag: String, fix: String = tag): Boolean =
        startFirst(intents, tag, fix) { intent ->
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

    /**
     * 把第一个能解析到 Activity 的 Intent 排到最前，其余保持原序，最后追加 App 详情兜底；
     * 全部加上 FLAG_ACTIVITY_NEW_TASK 后按 [openInOrder] 依次尝试。
     */
    fun openFirstAvailable(context: Context, intents: List<Intent>, tag: String): Boolean {
        // A throwing query counts as not resolvable, so the search just moves on to the next
        // intent.
        val target = intents.firstOrNull {
            runCatching { context.packageManager.queryIntentActivities(it, 0).isNotEmpty() }.getOrDefault(false)
        }
        // The identity filter drops only the moved instance: for [a, b, c] with b resolving, the
        // order becomes [b, a, c, appDetails].
        val ordered = listOfNotNull(target) + intents.filter { it !== target } + appDetailsIntent(context)
        ordered.forEach { intent ->
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return openInOrder(context, ordered, tag)
    }

    /** 顺序启动：命中第一个可启动即停；异常只跳过本级。结束时打一行诊断日志（只记级序+目标名）。 */
    internal fun startFirst(intents: List<Intent>, tag: String, fix: String = tag, start: (Intent) -> Unit): Boolean {
        intents.forEachIndexed { idx, intent ->
            val target = intent.component?.className ?: intent.action
            try {
                start(intent)
                // opened is one-based, so a hit on the first intent logs 1/n; 0 is kept for the
                // case where nothing started.
                OemJumpLog.log(fix, idx + 1, intents.size, shortTarget(intent))
                return true
            } catch (e: SecurityException) {
                L.w { "[$tag] jump failed SecurityException target=$target" }
            } catch (e: ActivityNotFoundException) {
                L.w { "[$tag] jump failed ActivityNotFound target=$target" }
            } catch (e: Exception) {
                L.w { "[$tag] jump failed target=$target error=${e.stackTraceToString()}" }
            }
        }
        OemJumpLog.log(fix, 0, intents.size, "none")
        return false
    }

    /** 日志只记目标名（App 详情 / 组件尾段 / action 尾段），不记 ComponentName 全量/Bundle/数据。 */
    private fun shortTarget(intent: Intent): String {
        // Checked before the component, so an app-details intent logs as appDetails.
        if (intent.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS) return "appDetails"
        intent.component?.className?.let { return it.substringAfterLast('.') }
        intent.action?.let { return it.substringAfterLast('.') }
        return "-"
    }

    /**
     * 是否有任一 Intent 能解析到可启动的入口（exported 且无权限，或持有权限）。
     * 只查询解析结果，不开 UI；查询异常视为不可用。
     */
    fun canResolveAny(context: Context, intents: List<Intent>): Boolean =
        intents.any { intent ->
            try {
                val pm = context.packageManager
                pm.queryIntentActivities(intent, 0).any { ri ->
                    val ai = ri.activityInfo ?: return@any false
                    // The permission is checked against this process's own pid and uid.
                    isStartable(ai.exported, ai.permission) { perm ->
                        context.checkPermission(perm, android.os.Process.myPid(), android.os.Process.myUid()) ==
                            PackageManager.PERMISSION_GRANTED
                    }
                }
            } catch (t: Throwable) {
                false
            }
        }

    /** 纯判定：exported 且（无权限，或权限已授予）。 */
    internal fun isStartable(exported: Boolean, permission: String?, granted: (String) -> Boolean): Boolean =
        exported && (permission.isNullOrEmpty() || granted(permission))

    /** 本应用的系统 App 详情页。 */
    fun appDetailsIntent(context: Context): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            // The package: URI points the details screen at this app's own package.
            data = Uri.parse("package:${context.packageName}")
        }
}
