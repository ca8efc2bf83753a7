/*
 * Shows and changes the settings of a one-to-one chat with the contact whose id comes in the
 * arguments. onViewCreated first loads the contact, the pin state, the common-group count, the row
 * visibility and the sound label on IO, and only then fills the views. Alongside that, two
 * collectors keep the mute switch, the block label and the disappearing-time text in step with
 * ChatSettingViewModel's flows. Changes go back through the view model (mute, block) or
 * setRoomPinned (pin), or open other pages. The Binding exists only between onCreateView and
 * onDestroyView, and the view's coroutines run in viewLifecycleOwner's scope; the removal is the
 * exception and is started through launchOutlivingPage.
 */
package com.jalnoria.android.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.jalnoria.android.ChatSettingViewModelFactory
import com.jalnoria.android.base.activity.ActivityProvider
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.pane.DetailDestination
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.launchOutlivingPage
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.contacts.data.isOfficialAccount
import com.jalnoria.android.chat.group.CreateGroupActivity
import com.jalnoria.android.chat.setting.ChatArchiveSettingsDestination
import com.jalnoria.android.chat.setting.archive.toArchiveTimeDisplayText
import com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel
import com.jalnoria.android.chat.util.MessageNotificationUtil
import com.jalnoria.android.messageserialization.db.store.DBMessageStore
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.messageserialization.db.store.getDisplayNameForUI
import com.jalnoria.android.network.requests.MuteStatus
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import jalnoria.android.messageserialization.For
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.models.DBContactorModel
import org.jalnoria.app.database.wcdb

/**
 * The settings of a one-to-one chat: pin, mute, disappearing messages, the notification sound, the
 * groups in common, a new group with the contact, blocking and removing the contact.
 */
@AndroidEntryPoint
class SingleChatSettingFragment : Hilt_SingleChatSettingFragment() {

    /**
     * Injected by Hilt when the fragment attaches, so they are usable from onCreateView on.
     */
    @Inject lateinit var dbMessageStore: DBMessageStore
    @Inject lateinit var dbRoomStore: DBRoomStore
    @Inject lateinit var activityProvider: ActivityProvider
    @Inject lateinit var messageNotificationUtil: MessageNotificationUtil
    @Inject lateinit var userManager: UserManager

    /**
     * Read once, on first use; a missing argument becomes the empty string rather than a crash, so
     * pages should be made through newInstance.
     */
    val contactId: String by lazy { requireArguments().getString(ARG_ID).orEmpty() }

    /**
     * Scoped to this fragment and built by the assisted factory with the contact as an account
     * target; contactId is read only when the view model is first needed.
     */
    private val chatSettingViewModel: ChatSettingViewModel by viewModels(
        extrasProducer = { defaultViewModelCreationExtras.withCreationCallback<ChatSettingViewModelFactory> { it.create(For.Account(contactId)) } },
    )

    /** The views of the page that the helpers reach. */
    class Binding(val root: View) {
        // Each view is looked up once when the Binding is built; an id missing from
        // chat_activity_setting fails right here, not later.
        val switchStick: SwitchCompat = root.findViewById(R.id.switch_stick)
        val relRemove: View = root.findViewById(R.id.rel_remove)
        val relGroupInCommon: View = root.findViewById(R.id.rel_group_in_common)
        val tvCommonGroupCount: TextView = root.findViewById(R.id.tv_common_group_count)
        val tvName: TextView = root.findViewById(R.id.tv_name)
        val switchMute: SwitchCompat = root.findViewById(R.id.switch2mute1on1)
        val disappearingTimeContainer: View = root.findViewById(R.id.disappearing_time_container)
        val disappearingTimeText: TextView = root.findViewById(R.id.disappearing_time_text)
        val relNotificationSound: View = root.findViewById(R.id.rel_notification_sound)
        val tvNotificationSound: TextView = root.findViewById(R.id.tv_notification_sound)
        val createGroup: View = root.findViewById(R.id.imageview_create_group)
        val clBlock: TextView = root.findViewById(R.id.cl_block)
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that window throws
     * NullPointerException.
     */
    internal var _binding: Binding? = null
    val binding: Binding get() = _binding!!

    /**
     * Inflated without attaching, and the Binding is stored before its root is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Binding(inflater.inflate(R.layout.chat_activity_setting, container, false)).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loads run one after another, each on IO, and the views are filled only once all of
        // them are back; the scope ends with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            val contact = withContext(Dispatchers.IO) { loadContact() }
            // A room with a pinnedTime counts as pinned; a missing room reads as unpinned.
            val pinned = withContext(Dispatchers.IO) { dbRoomStore.getRoom(contactId)?.pinnedTime != null }
            val commonGroups = withContext(Dispatchers.IO) { loadCommonGroupsCount() }
            val rows = withContext(Dispatchers.IO) {
                // Which rows show depends on whether the contact is the signed-in account itself,
                // an official account, or present in the local contacts table.
                SingleChatSettingRows.of(
                    isSelf = contactId == userManager.getUserData()?.account,
                    isOfficial = isOfficialAccount(contactId),
                    inContacts = wcdb.contactor.getFirstObject(DBContactorModel.id.eq(contactId)) != null,
                )
            }
            // Uses the application context, which is null when the fragment is detached by then.
            val soundLabel = withContext(Dispatchers.IO) { readNotificationSoundLabel(context?.applicationContext) }
            // An empty display name falls back to the raw contact id.
            binding.tvName.text = contact.getDisplayNameForUI().ifEmpty { contactId }
            binding.switchMute.isVisible = rows.mute
            binding.relRemove.isVisible = rows.remove
            binding.disappearingTimeContainer.isVisible = rows.disappearing
            binding.clBlock.isVisible = rows.block
            binding.relGroupInCommon.isVisible = rows.commonGroups
            binding.createGroup.isVisible = rows.createGroupAction
            // The sound row depends only on whether conversation notifications are supported, not
            // on the computed rows.
            binding.relNotificationSound.isVisible = messageNotificationUtil.supportConversationNotification()
            binding.tvNotificationSound.text = soundLabel
            setPinnedSwitch(pinned)
            binding.tvCommonGroupCount.text = commonGroups.toString()
            // Attached only after the initial pin state has been applied, so that state is not
            // written back; each later toggle writes on IO.
            binding.switchStick.setOnCheckedChangeListener { _, isChecked ->
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { setRoomPinned(isChecked) }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Assigning isChecked here does not fire the switch's click listener, so no mute write
            // loops back. A null set shows as not muted and not blocked.
            chatSettingViewModel.conversationSet.collect { set ->
                binding.switchMute.isChecked = set?.isMuted == true
                binding.clBlock.setText(if (set?.block_status == BLOCKED) R.string.contact_unblock_users else R.string.contact_block_users)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            chatSettingViewModel.messageExpiry.collect { binding.disappearingTimeText.text = it.toArchiveTimeDisplayText() }
        }
        // A click has already toggled the switch, so its new state is what gets sent as the mute
        // status.
        binding.switchMute.setOnClickListener {
            chatSettingViewModel.setConversationConfigs(requireContext(), contactId, muteStatus = MuteStatus.of(binding.switchMute.isChecked).value)
        }
        binding.clBlock.setOnClickListener {
            // Unblocking sends 0 at once; blocking sends BLOCKED only after the confirmation
            // dialog.
            val block = { blocked: Int -> chatSettingViewModel.setConversationConfigs(requireContext(), contactId, blockStatus = blocked) }
            // Decided from the view model's current set; when none is loaded yet, the tap is
            // treated as a block.
            if (chatSettingViewModel.currentConversationSet?.block_status == BLOCKED) block(0)
            else SingleChatSettingDialogs.confirmBlock(this) { block(BLOCKED) }
        }
        binding.disappearingTimeContainer.setOnClickListener {
            detailNavigation().push(this, ChatArchiveSettingsDestination(For.Account(contactId)))
        }
        binding.relNotificationSound.setOnClickListener {
            // The conversation's channel is created, named after the shown name, before its system
            // settings are opened.
            messageNotificationUtil.createChannelForConversation(contactId, binding.tvName.text.toString())
            messageNotificationUtil.openMessageNotificationChannelSettings(requireActivity(), contactId)
        }
        binding.createGroup.setOnClickListener { startActivity(CreateGroupActivity.intent(requireContext(), listOf(contactId))) }
        binding.relGroupInCommon.setOnClickListener {
            // The common-groups page is given both as a fragment and as an activity intent, keyed
            // by the contact id.
            detailNavigation().push(this, object : DetailDestination {
                override val subjectId: String get() = contactId
                override fun newFragment() = GroupInCommonFragment.newInstance(contactId)
                override fun shellIntent(context: android.content.Context) = GroupInCommonActivity.intent(context, contactId)
            })
        }
        binding.relRemove.setOnClickListener {
            SingleChatSettingDialogs.confirmRemove(this) {
                // The application context is taken now, while requireContext still works, because
                // the removal can run on after this page is gone.
                val appContext = requireContext().applicationContext
                launchOutlivingPage { removeFriend(contactId, appContext, dbMessageStore, this@SingleChatSettingFragment) }
            }
        }
    }

    /** The contact is gone: this page closes. */
    fun leaveRemovedConversation() {
        // When pop returns false, the hosting activity is finished instead, if there is one.
        if (!detailNavigation().pop(this)) activity?.finish()
    }

    override fun onDestroyView() {
        // Dropped before super, so the views are not held once the view is destroyed.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_ID = "id"
        /**
         * The block_status value meaning blocked; unblocking sends 0.
         */
        private const val BLOCKED = 1

        /**
         * The only path that sets the contact id argument.
         */
        fun newInstance(contactId: String): SingleChatSettingFragment =
            SingleChatSettingFragment().apply { arguments = bundleOf(ARG_ID to contactId) }
    }
}
