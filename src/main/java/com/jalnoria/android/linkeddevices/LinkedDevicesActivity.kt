/*
 * Puts a new LinkedDevicesFragment into the shared container layout on first creation;
 * startActivity opens this screen from any context.
 */
package com.jalnoria.android.linkeddevices

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jalnoria.android.R
import dagger.hilt.android.AndroidEntryPoint

/** Full-screen host of the linked-devices page, for the single-pane layout. */
@AndroidEntryPoint
class LinkedDevicesActivity : Hilt_LinkedDevicesActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        // After recreation the fragment manager restores the existing fragment, so replacing again
        // would discard it for a new copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, LinkedDevicesFragment.newInstance())
                .commit()
        }
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, LinkedDevicesActivity::class.java))
        }
    }
}
