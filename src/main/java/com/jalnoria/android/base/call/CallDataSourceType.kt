package com.jalnoria.android.base.call

/** Where a [CallData] came from: the server's list of joinable calls or this device. */
enum class CallDataSourceType {
    SERVER,
    LOCAL,
}
