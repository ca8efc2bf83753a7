/*
 * Pager adapter with three pages, each a new fragment instance built from its class when the pager
 * asks for that position.
 */
package com.jalnoria.android

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.jalnoria.android.chat.contacts.ContactsFragment
import com.jalnoria.android.chat.recent.RecentChatFragment
import com.jalnoria.android.me.MeFragment

class MainPagerAdapter(activity: IndexActivity) : FragmentStateAdapter(activity as FragmentActivity) {

    /**
     * List order fixes page positions: 0 recent chats, 1 contacts, 2 me.
     */
    private val fragmentClasses = listOf(
        RecentChatFragment::class.java,
        ContactsFragment::class.java,
        MeFragment::class.java,
    )

    override fun getItemCount(): Int = fragmentClasses.size

    override fun createFragment(position: Int): Fragment {
        // newInstance needs a public no-argument constructor, and any position outside 0..2 throws
        // from the list lookup.
        return fragmentClasses[position].newInstance()
    }
}
