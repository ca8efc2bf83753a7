package com.jalnoria.android.base.notification

import android.content.Intent

/** vivo/OriginOS 直达权限页探测。 */
object VivoOs {
    /** vivo 系统版本显示 ID 属性。 */
    private const val DISPLAY_ID_PROP = "ro.vivo.os.build.display.id"

    /** 直达权限页软权限详情 action。 */
    private const val PERMISSION_DETAIL_ACTION = "permission.intent.action.softPermissionDetail"
    /**
     * setPackage limits the intent to this one package.
     */
    private const val PERMISSION_PACKAGE = "com.vivo.permissionmanager"

    /** origin_major>=6 认为直达页可用。 */
    const val MIN_DIRECT_MAJOR = 6

    /**
     * Matches only at the start and ignores case, e.g. "originos 6.0" gives 6 and "PD2309 OriginOS
     * 6" gives null.
     */
    private val ORIGIN_OS = Regex("^OriginOS\\s+(\\d+)", RegexOption.IGNORE_CASE)

    /** 从 ro.vivo display.id 解析 OriginOS 主版本号；非 OriginOS / 解析不了 → null。 */
    fun parseOriginMajor(displayId: String): Int? =
        ORIGIN_OS.find(displayId.trim())?.groupValues?.get(1)?.toIntOrNull()

    /** 是否值得优先试直达权限页。 */
    fun supportsDirectPermissionPage(originMajor: Int?): Boolean =
        originMajor != null && originMajor >= MIN_DIRECT_MAJOR

    /**
     * A failed or missing property read gives an empty string, which parses to null.
     */
    fun currentOriginMajor(): Int? = parseOriginMajor(SystemProps.get(DISPLAY_ID_PROP))

    /** 权限页直达 Intent（软权限详情 + 指定包）。 */
    fun permissionDetailIntent(pkg: String): Intent =
        Intent(PERMISSION_DETAIL_ACTION)
            .setPackage(PERMISSION_PACKAGE)
            .putExtra("packagename", pkg)
}
