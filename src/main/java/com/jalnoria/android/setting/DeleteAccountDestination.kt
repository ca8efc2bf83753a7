package com.jalnoria.android.setting

import android.content.Context
import android.content.Intent
import com.jalnoria.android.base.utils.pane.DetailDestination

/**
 * [DetailDestination] for the delete-account flow. [shellIntent] starts [DeleteAccountActivity],
 * which hosts the same fragment.
 */
object DeleteAccountDestination : DetailDestination {
    /**
     * The return type is narrowed to DeleteAccountFragment, so callers get the concrete type
     * without a cast.
     */
    override fun newFragment(): DeleteAccountFragment = DeleteAccountFragment()

    override fun shellIntent(context: Context): Intent = Intent(context, DeleteAccountActivity::class.java)
}
