package com.jalnoria.android.base.utils.pane

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

/**
 * A navigable detail page that can be instantiated standalone and carries its own stack identity.
 * A destination bundles the fragment to show with an Intent that can launch it in its own
 * Activity shell.
 *
 * pageKey = "<pageTypeClassName>:<subjectId>" identifies what this page shows.
 */
interface DetailDestination {
    /**
     * Defaults to null, so pages with no subject are told apart only by their class name.
     */
    val subjectId: String?
        get() = null

    /**
     * Two destinations of the same class with a null subjectId share the key "<className>:null".
     */
    val pageKey: String
        get() = "${javaClass.name}:$subjectId"

    /** The fragment to show as a detail page. */
    fun newFragment(): Fragment

    /** Intent that launches a shell Activity presenting this detail page (Activity entry path). */
    fun shellIntent(context: Context): Intent
}
