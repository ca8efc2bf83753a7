package com.jalnoria.android.network.auth

/**
 * 声明某个 service 方法（或整个 service）用哪种 HTTP Authorization 头部：
 *
 * - [BASIC]：发送永久凭据 `Basic {baseAuth}`
 * - [JWT]：发送短期 access token `Bearer {microToken}`
 * - [NONE]：不带任何 Authorization 头
 * - [EXPLICIT]：方法自带 `@Header("Authorization")` 参数
 *
 * 详见 [AuthStyleResolver]。
 */
enum class AuthStyle { BASIC, JWT, NONE, EXPLICIT }
