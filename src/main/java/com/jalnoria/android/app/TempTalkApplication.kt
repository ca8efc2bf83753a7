package com.jalnoria.android.app

/**
 * The trailing dot keeps a prefix match inside this package and its subpackages.
 */
private const val LOGIN_MODULE_PACKAGE = "com.jalnoria.android.login."
