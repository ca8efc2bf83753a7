/*
 * Hosts the account settings screen by inflating the shared fragment-container layout and putting
 * an AccountFragment in it, and its companion starts it from a given Activity with an explicit
 * Intent.
 */
package com.jalnoria.android.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.jalnoria.android.R
import com.jalnoria.android.base.BaseActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AccountActivity : Hilt_AccountActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragment_container)

        // The fragment is added only on a fresh start, because on recreation the fragment manager
        // has already restored it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, AccountFragment.newInstance())
                .commit()
        }
    }

    companion object {
        fun startActivity(activity: Activity) {
            val intent = Intent(activity, AccountActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
