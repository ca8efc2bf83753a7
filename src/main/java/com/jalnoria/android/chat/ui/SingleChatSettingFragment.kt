package com.jalnoria.android.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.base.activity.ActivityProvider
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.pane.DetailDestination
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.launchOutlivingPage
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.util.MessageNotificationUtil
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.messageserialization.db.store.getDisplayNameForUI
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The settings of a one-to-one chat: pin, the groups in common and removing the contact. */
@AndroidEntryPoint
class SingleChatSettingFragment : Hilt_SingleChatSettingFragment() {

    @Inject lateinit var dbMessageStore: DBMessageStore
    @Inject lateinit var dbRoomStore: DBRoomStore
    @Inject lateinit var activityProvider: ActivityProvider
    @Inject lateinit var messageNotificationUtil: MessageNotificationUtil
    @Inject lateinit var userManager: UserManager

    val contactId: String by lazy { requireArguments().getString(ARG_ID).orEmpty() }

    /** The views of the page that the helpers reach. */
    class Binding(val root: View) {
        val switchStick: SwitchCompat = root.findViewById(R.id.switch_stick)
        val relRemove: View = root.findViewById(R.id.rel_remove)
        val relGroupInCommon: View = root.findViewById(R.id.rel_group_in_common)
        val tvCommonGroupCount: TextView = root.findViewById(R.id.tv_common_group_count)
        val tvName: TextView = root.findViewById(R.id.tv_name)
    }

    internal var _binding: Binding? = null
    val binding: Binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Binding(inflater.inflate(R.layout.chat_activity_setting, container, false)).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            val contact = withContext(Dispatchers.IO) { loadContact() }
            val pinned = withContext(Dispatchers.IO) { dbRoomStore.getRoom(contactId)?.pinnedTime != null }
            val commonGroups = withContext(Dispatchers.IO) { loadCommonGroupsCount() }
            binding.tvName.text = contact.getDisplayNameForUI().ifEmpty { contactId }
            setPinnedSwitch(pinned)
            binding.tvCommonGroupCount.text = commonGroups.toString()
            binding.switchStick.setOnCheckedChangeListener { _, isChecked ->
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { setRoomPinned(isChecked) }
            }
        }
        binding.relGroupInCommon.setOnClickListener {
            detailNavigation().push(this, object : DetailDestination {
                override val subjectId: String get() = contactId
                override fun newFragment() = GroupInCommonFragment.newInstance(contactId)
                override fun shellIntent(context: android.content.Context) = GroupInCommonActivity.intent(context, contactId)
            })
        }
        binding.relRemove.setOnClickListener {
            SingleChatSettingDialogs.confirmRemove(this) {
                val appContext = requireContext().applicationContext
                launchOutlivingPage { removeFriend(contactId, appContext, dbMessageStore, this@SingleChatSettingFragment) }
            }
        }
    }

    /** The contact is gone: this page closes. */
    fun leaveRemovedConversation() {
        if (!detailNavigation().pop(this)) activity?.finish()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_ID = "id"

        fun newInstance(contactId: String): SingleChatSettingFragment =
            SingleChatSettingFragment().apply { arguments = bundleOf(ARG_ID to contactId) }
    }
}
