/*
 * Computes per-category alert levels from one immutable snapshot of check items, the device brand
 * and manual test results. Every getter reads only the constructor values, so a new snapshot must
 * be built when checks or tests change. getMessageLevel and getCallLevel first check the app-wide
 * item N1, then delegate to levelOf with a level derived from the tests.
 */
package com.jalnoria.android.base.notification

/**
 * 就绪快照：体检条目 + 厂商 + 手动测试结果，各档都从它纯函数派生。
 */
data class NotificationReadiness(
    val items: List<ReadinessItem>,
    val oemBrand: OemBrand = OemBrand.OTHER,
    /** 手动通知测试结果（横幅 / 锁屏 / 呼叫）。 */
    val testResults: NotificationTestResults = NotificationTestResults.NONE,
) {
    /**
     * Returns the first item with the given id, so duplicate ids after the first are ignored.
     * Returns null when the id is absent.
     */
    fun item(id: ReadinessItemId): ReadinessItem? = items.find { it.id == id }

    /**
     * 消息类档：N1 有问题即 OFF；否则按 N2 定档，横幅与锁屏测试都通过时可升为 CONFIRMED。
     */
    fun getMessageLevel(): CategoryLevel {
        // An N1 problem short-circuits, so no category or test result can lift the message level
        // above OFF.
        if (item(ReadinessItemId.N1)?.status == ReadinessStatus.PROBLEM) return CategoryLevel.OFF
        // A missing banner or lockscreen result counts as not passed. Both must be OK for
        // CONFIRMED.
        val bannerOk = testResults.banner?.outcome == NotificationTestOutcome.OK &&
                testResults.lockscreen?.outcome == NotificationTestOutcome.OK
        return levelOf(item(ReadinessItemId.N2), testedLevel = if (bannerOk) CategoryLevel.CONFIRMED else null)
    }

    /**
     * 呼叫类档：N1 有问题即 OFF；否则按 C1 定档，呼叫测试通过时可升为 TESTED_OK。
     */
    fun getCallLevel(): CategoryLevel {
        if (item(ReadinessItemId.N1)?.status == ReadinessStatus.PROBLEM) return CategoryLevel.OFF
        val callOk = testResults.call?.outcome == NotificationTestOutcome.OK
        return levelOf(item(ReadinessItemId.C1), testedLevel = if (callOk) CategoryLevel.TESTED_OK else null)
    }

    /** 呼叫弹窗档：未测 → UNTESTED，呼叫测试通过 → TESTED_OK，失败 → NOT_SHOWN。 */
    fun getCallPopupLevel(): CallPopupLevel = when (testResults.call?.outcome) {
        null -> CallPopupLevel.UNTESTED
        NotificationTestOutcome.OK -> CallPopupLevel.TESTED_OK
        NotificationTestOutcome.FAIL -> CallPopupLevel.NOT_SHOWN
    }

    /**
     * 检测 item + 测试派生级 → 档。item 为 OK 时：厂商开关可读则 ON，否则取测试派生级（无则 UNKNOWN）；
     * 有问题时按 issue 映射。
     */
    private fun levelOf(item: ReadinessItem?, testedLevel: CategoryLevel?): CategoryLevel {
        // A missing item counts as UNKNOWN, the same as an item whose check could not run.
        if (item == null || item.status == ReadinessStatus.UNKNOWN) return CategoryLevel.UNKNOWN
        return if (item.status == ReadinessStatus.OK) {
            // When the brand's vendor switches are readable, an OK item gives ON and test results
            // are ignored.
            if (oemBrand.vendorAlertSwitchesReadable) {
                CategoryLevel.ON
            } else {
                // Example: on an unreadable brand, N2 OK with banner and lockscreen OK gives
                // CONFIRMED. If only the banner passed, the result is UNKNOWN.
                testedLevel ?: CategoryLevel.UNKNOWN
            }
        } else {
            // Any status other than OK or UNKNOWN reaches this mapping. An unlisted or null issue
            // falls through to UNKNOWN.
            when (item.issue) {
                ReadinessIssue.MESSAGE_CATEGORY_OFF,
                ReadinessIssue.CALL_CATEGORY_OFF -> CategoryLevel.OFF
                ReadinessIssue.MESSAGE_CATEGORY_NO_BANNER,
                ReadinessIssue.CALL_CATEGORY_NO_BANNER -> CategoryLevel.NO_BANNER
                ReadinessIssue.MESSAGE_CATEGORY_LOCK_HIDDEN,
                ReadinessIssue.CALL_CATEGORY_LOCK_HIDDEN -> CategoryLevel.LOCK_HIDDEN
                ReadinessIssue.MESSAGE_CATEGORY_SILENT -> CategoryLevel.SILENT
                ReadinessIssue.MESSAGE_CATEGORY_NEVER_SET,
                ReadinessIssue.CALL_CATEGORY_NEVER_SET -> CategoryLevel.NEEDS_CHECK
                else -> CategoryLevel.UNKNOWN
            }
        }
    }

    /**
     * 呼叫提示弹窗的 issue：C2 处于问题态时返回其 issue，否则 null。
     */
    fun callPromptIssue(): ReadinessIssue? =
        item(ReadinessItemId.C2)?.takeIf { it.status == ReadinessStatus.PROBLEM }?.issue
}
