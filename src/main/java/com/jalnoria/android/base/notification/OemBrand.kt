/*
 * Maps a device's brand, manufacturer and ROM version properties to one OemBrand constant by
 * lowercase substring matching against an ordered keyword table, and caches the running device's
 * result in the companion. Callers use current() for this device or detect() with explicit
 * strings; each constant then exposes its China-OEM flag and the derived
 * vendorAlertSwitchesReadable.
 */
package com.jalnoria.android.base.notification

import android.os.Build

/**
 * 手机品牌识别（用于厂商弹窗/后台管理路由选择）。
 * 中国区各厂商 isChinaOem=true；SAMSUNG 与其余品牌为 false，未识别的品牌落到 OTHER。
 */
enum class OemBrand(private val isChinaOem: Boolean) {
    XIAOMI(true),
    HUAWEI(true),
    HONOR(true),
    OPPO(true),
    VIVO(true),
    MEIZU(true),
    /**
     * OTHER_VENDOR carries true, so of all constants only OTHER makes vendorAlertSwitchesReadable
     * true.
     */
    OTHER_VENDOR(true),
    SAMSUNG(false),
    OTHER(false);

    fun isChinaOem(): Boolean = isChinaOem

    // 非中国区厂商且不是 SAMSUNG 时为 true。
    val vendorAlertSwitchesReadable: Boolean
        get() = !isChinaOem && this != SAMSUNG

    companion object {
        @Volatile
        private var cached: OemBrand? = null

        // 关键词候选表（有序）：MANUFACTURER / BRAND 任一命中即返回，全部未命中落到 OTHER。
        private val KEYWORDS: List<Pair<OemBrand, List<String>>> = listOf(
            XIAOMI to listOf("xiaomi", "redmi", "poco"),
            HUAWEI to listOf("huawei"),
            HONOR to listOf("honor"),
            OPPO to listOf("oppo", "oneplus", "realme"),
            VIVO to listOf("vivo", "iqoo"),
            MEIZU to listOf("meizu"),
            OTHER_VENDOR to listOf("blackshark", "letv", "asus"),
            SAMSUNG to listOf("samsung"),
        )

        fun detect(
            brand: String,
            manufacturer: String,
            miuiVersion: String = "",
            hyperOsVersion: String = "",
        ): OemBrand {
            // MIUI/HyperOS 版本属性非空即按小米；否则先比对 MANUFACTURER，再比对 BRAND（均转小写）。
            if (miuiVersion.isNotBlank() || hyperOsVersion.isNotBlank()) return XIAOMI
            val mf = manufacturer.lowercase()
            val br = brand.lowercase()
            // Manufacturer is matched before brand: manufacturer "OnePlus" with brand "xiaomi"
            // yields OPPO, and a blank or unknown pair falls to OTHER.
            return match(mf) ?: match(br) ?: OTHER
        }

        /**
         * Table order settles overlaps: the first entry with any keyword contained in label wins.
         */
        private fun match(label: String): OemBrand? =
            KEYWORDS.firstOrNull { (_, keys) -> keys.any { label.contains(it) } }?.first

        /** 缓存后的识别结果 */
        fun current(): OemBrand =
            cached ?: detect(
                Build.BRAND ?: "",
                Build.MANUFACTURER ?: "",
                SystemProps.get("ro.miui.ui.version.name"),
                SystemProps.get("ro.mi.os.version.name"),
            ).also { cached = it }
    }
}
