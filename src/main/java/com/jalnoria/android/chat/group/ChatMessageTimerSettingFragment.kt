/*
 * Declares a Fragment subclass with no members, adding no behaviour.
 */
package com.jalnoria.android.chat.group

import androidx.fragment.app.Fragment

class ChatMessageTimerSettingFragment : Fragment() {

}
