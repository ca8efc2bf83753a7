package com.jalnoria.android.p2p.engine.session

/**
 * 取消操作的结局：[state] 为结束状态，[cleanupPending] 表示会话已撤下、待清理。
 */
data class CancelOutcome(val state: String, val cleanupPending: Boolean)
