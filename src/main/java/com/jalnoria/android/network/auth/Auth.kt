package com.jalnoria.android.network.auth

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(
    AnnotationTarget.CLASS,     // 整个 service interface 上（作用于所有方法）
    AnnotationTarget.FUNCTION   // per-method 上（覆盖 class 级）
)
@Retention(AnnotationRetention.RUNTIME)   // 运行期可反射，拦截器靠它
annotation class Auth(val style: AuthStyle)
