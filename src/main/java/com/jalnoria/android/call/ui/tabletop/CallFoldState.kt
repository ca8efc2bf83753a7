/*
 * Two fold postures: toCallFold maps any fold state other than HALF_OPENED to FLAT.
 */
package com.jalnoria.android.call.ui.tabletop

enum class CallFoldState { FLAT, HALF_OPENED }
