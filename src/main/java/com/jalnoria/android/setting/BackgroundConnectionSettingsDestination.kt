/*
 * Points the detail destination at the background connection settings page, either as a shell
 * activity intent or as a bare fragment.
 */
package com.jalnoria.android.setting

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.jalnoria.android.base.utils.pane.DetailDestination

/** Detail destination for the background connection settings page. */
object BackgroundConnectionSettingsDestination : DetailDestination {
    /**
     * Only builds the intent; the caller decides when to start it.
     */
    override fun shellIntent(context: Context): Intent = Intent(context, BackgroundConnectionSettingsActivity::class.java)
    override fun newFragment(): Fragment = BackgroundConnectionSettingsFragment()
}
