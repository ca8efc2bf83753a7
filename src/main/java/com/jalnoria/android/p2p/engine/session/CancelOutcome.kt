package com.jalnoria.android.p2p.engine.session

/**
 * 取消操作的结局：[state] 为结束状态，[tornDown] 表示连接是否已拆除。
 */
data class CancelOutcome(val state: String, val tornDown: Boolean)
