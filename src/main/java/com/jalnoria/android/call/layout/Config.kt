package com.jalnoria.android.call.layout

//  Layout-spec version.
const val LAYOUT_SPEC_VERSION = 25
