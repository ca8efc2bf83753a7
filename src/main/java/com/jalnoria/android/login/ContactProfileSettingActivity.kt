/*
 * Shows the profile setup page full screen, created with newAccount = true so it opens with a
 * random avatar and name and offers skip instead of back.
 */
package com.jalnoria.android.login

import android.os.Bundle
import com.jalnoria.android.login.databinding.ActivityFragmentContainerBinding
import dagger.hilt.android.AndroidEntryPoint

/** Hosts [ContactProfileSettingFragment] on its own, right after a new account signed in. */
@AndroidEntryPoint
class ContactProfileSettingActivity : Hilt_ContactProfileSettingActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityFragmentContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Skipped on recreation, where the restored fragment is already in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, ContactProfileSettingFragment.newInstance(newAccount = true))
                .commit()
        }
    }
}
