package com.jalnoria.android.base.notification

import android.os.Build
import com.jalnoria.android.base.log.lumberjack.L

// 厂商跳转诊断日志。
// 文本日志格式：[OemJump] fix= brand= os= sdk= opened= target=。
internal object OemJumpLog {

    // 读一次 ROM 版本号进内存。
    // os key 顺序固定：mi.os → miui.ui → opporom → vivo.os.build.display.id。
    private val osVersion: String by lazy {
        val keys = listOf(
            "ro.mi.os.version.name",
            "ro.miui.ui.version.name",
            "ro.build.version.opporom",
            "ro.vivo.os.build.display.id",
        )
        // The first non-blank property in key order wins. If none is set, the log shows "-".
        keys.firstNotNullOfOrNull { key ->
            SystemProps.get(key).takeIf { it.isNotBlank() }
        }?.let { shorten(it) } ?: "-"
    }

    private const val MAX_OS_LENGTH = 24

    internal fun shorten(value: String): String {
        // Whitespace runs become one underscore, so the value stays a single token in the
        // space-separated log line, e.g. " V14 Global " gives "V14_Global", then it is cut to 24
        // chars.
        val trimmed = value.trim().replace(Regex("\\s+"), "_")
        return trimmed.take(MAX_OS_LENGTH)
    }

    /**
     * 记录一次跳转结果。
     * @param fix 修法标识
     * @param opened 命中第几个 Intent；0=全部未命中
     * @param count Intent 总数
     * @param target 命中的 Intent 标识（组件名尾段 / action 尾段 / "appDetails" / "none" / "-"）
     */
    fun log(fix: String, opened: Int, count: Int, target: String) {
        L.i {
            "[OemJump] fix=$fix brand=${OemBrand.current()} os=$osVersion sdk=${Build.VERSION.SDK_INT}" +
                " opened=$opened/$count target=$target"
        }
    }
}
