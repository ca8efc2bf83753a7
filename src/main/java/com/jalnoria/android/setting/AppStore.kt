/*
 * Pairs each supported store's package name with the web listing URL prefix that an app id
 * follows.
 */
package com.jalnoria.android.setting

enum class AppStore(val storePackage: String, val webListingPrefix: String) {
    GooglePlay("com.android.vending", "https://play.google.com/store/apps/details?id="),
    FDroid("org.fdroid.fdroid", "https://f-droid.org/packages/"),
}
