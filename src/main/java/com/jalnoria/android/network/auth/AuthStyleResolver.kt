package com.jalnoria.android.network.auth

import okhttp3.Request
import retrofit2.Invocation

/**
 * 从 OkHttp [Request] 的 [Invocation] tag 解析该请求要用的 Authorization 风格。
 *
 * 供 okhttp interceptor 使用，其上下文已有 Request。
 */
object AuthStyleResolver {

    /**
     * 返回请求关联的 [AuthStyle]；如果没有 Invocation tag（URL 直调、okhttp 原生
     * 请求等不经 retrofit 的路径）或没有 @Auth 注解则返回 null。
     */
    fun styleFor(request: Request): AuthStyle? {
        // Retrofit attaches the Invocation tag; requests built directly on OkHttp carry none.
        val invocation = request.tag(Invocation::class.java) ?: return null

        // 方法级 @Auth 优先
        invocation.method().getAnnotation(Auth::class.java)?.style?.let { return it }
        // fallback：service-level @Auth
        invocation.service().getAnnotation(Auth::class.java)?.let { return it.style }
        // 方法与 service 上都没有 @Auth，让 interceptor 自行决策
        return null
    }

    /**
     * debug log 辅助：把 request 对应方法简洁描述（"LoginService.loginOut"）。
     */
    fun describe(request: Request): String {
        // Returns a placeholder instead of throwing, so it works in logs for any request.
        val inv = request.tag(Invocation::class.java) ?: return "unknown(no-invocation-tag)"
        return "${inv.service().simpleName}.${inv.method().name}"
    }
}
