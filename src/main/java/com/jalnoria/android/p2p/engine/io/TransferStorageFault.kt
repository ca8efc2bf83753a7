package com.jalnoria.android.p2p.engine.io

/**
 * 表示 IO 层失败**由设备侧存储导致**。
 */
interface TransferStorageFault
