/*
 * Bundles one snapshot of notification state: SDK level, permission and app toggles, group
 * blocking, three nullable channel readings, nullable full-screen-intent capability, brand, test
 * results and seen categories.
 */
package com.jalnoria.android.base.notification

data class ReadinessInput(
    val sdkInt: Int,
    val postNotificationsGranted: Boolean,
    val appNotificationsEnabled: Boolean,
    val messageGroupBlocked: Boolean,
    val messageChannel: ChannelReading?,
    val callChannel: ChannelReading?,
    val criticalChannel: ChannelReading?,
    val canUseFullScreenIntent: Boolean?,
    val oemBrand: OemBrand,
    /** 推送测试结果；默认 NONE */
    val testResults: NotificationTestResults = NotificationTestResults.NONE,
    /** 已看到过的通知类别；默认为空 */
    val seenCategories: Set<String> = emptySet(),
)
