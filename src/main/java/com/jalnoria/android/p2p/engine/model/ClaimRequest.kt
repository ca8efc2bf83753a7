/*
 * Serializable claim body carrying one DeviceInfo, encoded under the explicit serial name info.
 */
package com.jalnoria.android.p2p.engine.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ClaimRequest(@SerialName("info") val info: DeviceInfo)
