/*
 * Names four gate identifiers; the enum holds no data or behavior.
 */
package com.jalnoria.android.startup.prompt

enum class GateId {
    INACTIVE_DEVICE,
    FORCED_UPDATE,
    SECURITY,
    NETWORK_RISK,
}
