/*
 * Reads one system property by reflection on android.os.SystemProperties.get, returning an empty
 * string rather than throwing.
 */
package com.jalnoria.android.base.notification

import com.jalnoria.android.base.log.lumberjack.L

/**
 * 读取 Android SystemProperties（等价于 `getprop`），通过反射，失败返回 ""（不抛出）。
 * key 需匹配 [a-zA-Z0-9._-]+，否则返回 ""。
 */
object SystemProps {
    private val VALID_KEY = Regex("^[a-zA-Z0-9._-]+$")

    fun get(prop: String): String {
        // Rejected keys return before any reflection, so nothing is logged.
        if (!VALID_KEY.matches(prop)) return ""
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            val method = clazz.getMethod("get", String::class.java)
            (method.invoke(null, prop) as? String) ?: ""
        } catch (t: Exception) {
            // Only the exception's class name is logged.
            L.w { "[SystemProps] get failed prop=$prop error=${t::class.java.simpleName}" }
            ""
        }
    }
}
