package com.jalnoria.android.p2p.engine.io

/**
 * 标记：传输已在本地提交，但未获对端确认。
 */
interface TransferCommittedUnconfirmed
