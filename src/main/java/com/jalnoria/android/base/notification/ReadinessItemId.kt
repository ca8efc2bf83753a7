/*
 * Fixed set of six readiness item identifiers, in this order.
 */
package com.jalnoria.android.base.notification

enum class ReadinessItemId {
    N1,
    N2,
    C1,
    C2,
    C3,
    A1,
}
