package com.jalnoria.android.p2p.engine.model

import kotlinx.serialization.Serializable

/** 取消请求的响应，[state] 的取值见 [CancelState]。 */
@Serializable
data class CancelResponse(val state: String)
