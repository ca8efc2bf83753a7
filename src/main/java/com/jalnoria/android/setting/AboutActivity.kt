/*
 * Shows the About page by inflating the shared fragment-container layout and placing an
 * AboutFragment in it, and the companion helper starts it with an explicit Intent from any
 * Activity.
 */
package com.jalnoria.android.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.jalnoria.android.R
import com.jalnoria.android.base.BaseActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AboutActivity : Hilt_AboutActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragment_container)

        // The fragment is added only on a fresh start, so a restored fragment and its state are
        // not replaced after recreation.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, AboutFragment.newInstance())
                .commit()
        }
    }

    companion object {
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, AboutActivity::class.java))
        }
    }
}
