/*
 * Lists the two origins a route can carry, USER or LIBRARY.
 */
package com.jalnoria.android.call.manager

enum class RouteOrigin {
    USER,
    LIBRARY,
}
