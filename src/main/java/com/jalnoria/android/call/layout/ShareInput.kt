package com.jalnoria.android.call.layout

/**
 * 共享画面输入：sharerId 指定哪位成员正在共享，附带共享画面的宽高比和可选缩放方式。
 */
data class ShareInput(
    val sharerId: String,
    val aspect: Double,          // 必填：共享源宽高比（width/height）
    val zoom: ContentMode? = null // 可选：内容缩放方式
)
