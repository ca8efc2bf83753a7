/*
 * Holds the constants for the reverse-pair model: platform tag and protocol version.
 */
package com.jalnoria.android.p2p.engine.model

/**
 * Used as ReversePairDevice's default platform value.
 */
internal const val PLATFORM_ANDROID = "android"

/** Reverse-pair protocol version. */
internal const val REVERSE_PAIR_PROTOCOL: Int = 1
