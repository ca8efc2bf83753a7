/*
 * Two helpers each hold an ordered list of device makers' settings pages and share SettingsPages.
 * One checks whether any page resolves on this device, and the other opens the first one that
 * does. Within a list, the first resolvable page wins.
 */
package com.jalnoria.android.chat.util

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/** Device makers' auto-start pages: the first one this device answers is opened. */
object AutoStartPermissionHelper {
    /**
     * Four pages, tried in this order.
     */
    private val PAGES = listOf(
        ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
        ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
        ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
        ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
    )

    fun canOpenAutoStartSettings(context: Context): Boolean = SettingsPages.first(context, PAGES) != null

    fun openAutoStartSettings(activity: Activity): Boolean = SettingsPages.open(activity, PAGES)
}

/** Device makers' pages for starting activities from the background. */
object BackgroundActivityPermissionHelper {
    private val PAGES = listOf(
        ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity"),
        ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"),
    )

    fun canOpenBackgroundActivitySettings(context: Context): Boolean = SettingsPages.first(context, PAGES) != null

    fun openBackgroundActivitySettings(activity: Activity): Boolean = SettingsPages.open(activity, PAGES)
}

private object SettingsPages {
    /**
     * The app's package name is put under two extra keys, so a page reading either key finds it.
     */
    fun intent(context: Context, page: ComponentName): Intent = Intent().setComponent(page)
        .putExtra("extra_pkgname", context.packageName).putExtra("packagename", context.packageName)

    /**
     * Builds an intent for every page, then keeps the first one that an activity on this device
     * resolves; null when none does.
     */
    fun first(context: Context, pages: List<ComponentName>): Intent? =
        pages.map { intent(context, it) }.firstOrNull { it.resolveActivity(context.packageManager) != null }

    fun open(activity: Activity, pages: List<ComponentName>): Boolean {
        val intent = first(activity, pages) ?: return false
        // Returns false when no page resolves or when starting the activity throws.
        return runCatching { activity.startActivity(intent) }.isSuccess
    }
}
