package com.jalnoria.android.base.utils.pane

/**
 * Marker interface for settings-style pages.
 */
interface SettingsIdiomPage
