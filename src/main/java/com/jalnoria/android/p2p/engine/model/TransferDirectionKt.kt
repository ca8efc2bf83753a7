/*
 * Exposes QrPayload's dir string as a TransferDirection, recomputed on every read.
 */
@file:JvmName("TransferDirectionKt")

package com.jalnoria.android.p2p.engine.model

val QrPayload.direction: TransferDirection
    get() = TransferDirection.of(dir)
