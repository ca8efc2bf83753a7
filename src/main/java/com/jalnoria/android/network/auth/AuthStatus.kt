package com.jalnoria.android.network.auth

/**
 * 服务端业务错误码里与鉴权相关的常量。
 */
object AuthStatus {

    /**
     * JWT 无效：应续签 + 重试。
     */
    const val INVALID_TOKEN = 5
}
