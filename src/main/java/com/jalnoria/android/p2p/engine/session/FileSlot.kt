/*
 * Pairs one file's metadata and token with a done flag that other threads read.
 */
package com.jalnoria.android.p2p.engine.session

import com.jalnoria.android.p2p.engine.model.FileMetadata

/**
 * 一个已登记的待传文件：[meta] 是该文件的元信息，[token] 是该文件的 token。[done] 标记该槽是否已进入终态，
 * 仅可在模块内置位。
 */
class FileSlot(
    val meta: FileMetadata,
    val token: String,
) {
    /**
     * Volatile makes a write on one thread visible to readers on other threads without locking.
     */
    @Volatile
    var done: Boolean = false
        internal set
}
