/*
 * Plain copy variant; UNAVAILABLE only when migration state is UNAVAILABLE.
 */
package com.jalnoria.android.migration.v2.transfer.link

enum class PlainKind { LEGACY_DESKTOP, UNAVAILABLE }
