/*
 * Returns true when either forceHome or handledDeepLink is true.
 */
package com.jalnoria.android

fun combineFlags(forceHome: Boolean, handledDeepLink: Boolean): Boolean =
    forceHome || handledDeepLink
