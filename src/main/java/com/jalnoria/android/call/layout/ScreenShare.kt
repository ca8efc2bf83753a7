package com.jalnoria.android.call.layout

/**
 * 屏幕共享：共享者及共享源的像素尺寸。
 */
data class ScreenShare(
    val sharerId: String,          // 共享者成员 id
    val width: Double,             // 共享源自然像素宽 w
    val height: Double             // 共享源自然像素高 h
)
