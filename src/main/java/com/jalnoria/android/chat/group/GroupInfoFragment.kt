package com.jalnoria.android.chat.group

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.ui.TitleBar
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.utils.ApiResult
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.chat.crypto.GroupCryptoRepo
import com.jalnoria.android.chat.crypto.GroupKeyDistributor
import com.jalnoria.android.chat.databinding.ChatActivityGroupInfoBinding
import com.jalnoria.android.chat.focus.FocusPinCoordinator
import com.jalnoria.android.chat.focus.GroupFocusRepository
import com.jalnoria.android.chat.focus.settings.GroupFocusSettingsBinder
import com.jalnoria.android.chat.focus.settings.GroupFocusSettingsViewModel
import com.jalnoria.android.chat.setting.viewmodel.ChatSettingViewModel
import com.jalnoria.android.ChatSettingViewModelFactory
import dagger.hilt.android.lifecycle.withCreationCallback
import jalnoria.android.messageserialization.For
import com.jalnoria.android.chat.group.mvi.GroupInfoHeaderViewModel
import com.jalnoria.android.chat.group.mvi.GroupPageContract.MemberAction
import com.jalnoria.android.chat.util.MessageNotificationUtil
import com.jalnoria.android.messageserialization.db.store.DBRoomStore
import com.jalnoria.android.network.config.GlobalConfigsManager
import com.jalnoria.android.network.group.GroupRepo
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.jalnoria.android.chat.contacts.contactsall.sortedByRoleThenPinyin
import org.jalnoria.app.database.getMembers
import org.jalnoria.app.database.models.GroupModel

/**
 * The group info page: the group's identity header (name, encryption), its focus and notification section, its member grid (with add and remove tiles, and a search box that opens the member search), pinning,
 * the conversation setting rows, management for the owner, and leave or disband. Opening it
 * refreshes the group from the server.
 */
@AndroidEntryPoint
class GroupInfoFragment : Hilt_GroupInfoFragment() {

    @Inject lateinit var groupUtil: GroupUtil
    @Inject lateinit var groupRepo: GroupRepo
    @Inject lateinit var groupCryptoRepo: GroupCryptoRepo
    @Inject lateinit var groupKeyDistributor: GroupKeyDistributor
    @Inject lateinit var groupAvatarUploader: GroupAvatarUploader
    @Inject lateinit var dbRoomStore: DBRoomStore
    @Inject lateinit var focusPinCoordinator: FocusPinCoordinator
    @Inject lateinit var focusRepository: GroupFocusRepository
    @Inject lateinit var messageNotificationUtil: MessageNotificationUtil
    @Inject lateinit var userManager: UserManager
    @Inject lateinit var globalConfigsManager: GlobalConfigsManager

    val groupId: String by lazy { requireArguments().getString(KEY_GROUP_ID).orEmpty() }

    /** The group as stored; null until it is read. */
    var groupInfo: GroupModel? = null

    /** This account's role in the group: 0 owner, 1 moderator, 2 member. */
    var role: Int = 2

    lateinit var binding: ChatActivityGroupInfoBinding

    val mGroupsAdapter: GroupInfoMemberAdapter by lazy { GroupInfoFragmentGroupsAdapter(this) }

    /** Whether the member grid shows every member or only the first rows. */
    var isMemberListExpanded = false

    /** The grid's pending read; a newer read cancels it, so an older read never shows last. */
    private var memberListJob: Job? = null

    private var title by mutableStateOf("" to 0)

    /** The avatar the encryption reset dialog shows: a member's, when this device holds no key of the group. */
    val resetAvatarPath = mutableStateOf<String?>(null)

    /** Whether the group is encrypted at the server while this device holds none of its keys. */
    var keysMissing by mutableStateOf(false)

    private val headerViewModel: GroupInfoHeaderViewModel by viewModels()
    private val focusSettingsViewModel: GroupFocusSettingsViewModel by viewModels()
    private val chatSettingViewModel: ChatSettingViewModel by viewModels(
        extrasProducer = { defaultViewModelCreationExtras.withCreationCallback<ChatSettingViewModelFactory> { it.create(For.Group(groupId)) } },
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ChatActivityGroupInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.composeTitleBar.setContent {
            JalnoriaTheme {
                TitleBar(
                    title = title.first,
                    count = if (title.second > 0) "(${title.second})" else "",
                    onBack = { if (!detailNavigation().pop(this)) requireActivity().finish() },
                )
            }
        }
        val headerBinder = GroupInfoHeaderBinder(this, headerViewModel).also { it.bind() }
        val touchDispatcher = GroupInfoTouchDispatcher(headerBinder)
        binding.scrollView.setOnTouchListener { _, event -> touchDispatcher(event) }
        GroupFocusSettingsBinder(
            activityProvider = { requireActivity() as AppCompatActivity },
            lifecycleOwnerProvider = { viewLifecycleOwner },
            composeViewProvider = { binding.composeNotificationSection },
            groupIdProvider = { groupId },
            viewModelProvider = { focusSettingsViewModel },
            chatSettingViewModelProvider = { chatSettingViewModel },
        ).setup()
        binding.rvMembers.layoutManager = GridLayoutManager(requireContext(), COLUMNS)
        binding.rvMembers.adapter = mGroupsAdapter
        binding.tvViewAll.setOnClickListener { updateMemberList(true) }
        binding.tvCollapse.setOnClickListener { updateMemberList(false) }
        binding.edittextSearchInput.setOnClickListener { detailNavigation().push(this, GroupMembersSearchDestination(groupId)) }
        binding.switchStick.setOnCheckedChangeListener { button, checked ->
            if (!button.isPressed) return@setOnCheckedChangeListener
            viewLifecycleOwner.lifecycleScope.launch { focusPinCoordinator.setGroupPin(groupId, checked) }
        }
        bindConversationSettingRows()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The first read runs once subscribed, so the group that the fetch below saves meanwhile is not missed.
                launch {
                    groupUtil.singleGroupsUpdate.onSubscription { refresh() }.filter { it.gid == groupId }.catch(onSingleGroupsUpdateError).collect { refresh() }
                }
                launch {
                    ViewCreatedIoFlow(merge(flowOf(Unit), groupUtil.singleGroupsUpdate.filter { it.gid == groupId }.map { }), this@GroupInfoFragment)
                        .catch { L.w { "[GroupInfo] key check failed: ${it.javaClass.simpleName}" } }.collect { keysMissing = it }
                }
                binding.switchStick.isChecked = isPined()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            runCatching { groupUtil.fetchAndSaveSingleGroupInfo(groupId, force = true) }
                .onFailure { L.w { "[GroupInfo] refresh failed: ${it.javaClass.simpleName}" } }
        }
    }

    /**
     * Logs the full stack trace and emits nothing for the failed value.
     */
    private val onSingleGroupsUpdateError: suspend FlowCollector<GroupModel>.(Throwable) -> Unit = { e ->
        L.w { "[GroupInfo] observe singleGroupsUpdate error: ${e.stackTraceToString()}" }
    }

    /** Reads the group and this account's role, then binds the rows that depend on them. */
    private suspend fun refresh() {
        val group = withContext(Dispatchers.IO) { groupUtil.getSingleGroupInfo(groupId) }
        groupInfo = group
        role = withContext(Dispatchers.IO) { group?.getMembers()?.firstOrNull { it.id == userManager.getUserData()?.account }?.groupRole } ?: 2
        title = (group?.name ?: groupId) to withContext(Dispatchers.IO) { group?.getMembers()?.size ?: 0 }
        headerViewModel.load(groupId, role)
        bindMembershipRows()
        updateMemberList(isMemberListExpanded)
    }

    /** Whether the server holds the group as encrypted while this device has no key of it (run off the main thread). */
    suspend fun loadKeysMissing(): Boolean =
        !groupCryptoRepo.hasKeys(groupId) && (groupRepo.queryGroupProfile(groupId) as? ApiResult.Success)?.data?.encrypted == true

    suspend fun isPined(): Boolean = withContext(Dispatchers.IO) { dbRoomStore.getRoom(groupId)?.pinnedTime != null }

    /**
     * Shows the members (owner and moderators first), then the add tile and, where this account
     * may remove members, the remove tile; collapsed, only the first [COLLAPSED_COUNT] members.
     */
    fun updateMemberList(expanded: Boolean) {
        isMemberListExpanded = expanded
        val group = groupInfo
        memberListJob?.cancel()
        memberListJob = viewLifecycleOwner.lifecycleScope.launch {
            val members = withContext(Dispatchers.IO) {
                sortedByRoleThenPinyin(
                    group?.getMembers().orEmpty().map {
                        GroupMemberModel(gid = it.gid, uid = it.id, name = it.displayName, remark = it.remark, avatar = it.avatar, role = it.groupRole)
                    },
                )
            }
            val shown = if (expanded) members else members.take(COLLAPSED_COUNT)
            val tiles = buildList {
                addAll(shown)
                add(GroupMemberModel(gid = groupId, uid = "+"))
                if (role < 2 || group?.anyoneRemove == true) add(GroupMemberModel(gid = groupId, uid = "-"))
            }
            mGroupsAdapter.submitList(tiles)
            binding.tvViewAll.visibility = if (!expanded && members.size > COLLAPSED_COUNT) View.VISIBLE else View.GONE
            binding.tvCollapse.visibility = if (expanded && members.size > COLLAPSED_COUNT) View.VISIBLE else View.GONE
        }
    }

    /** Opens the member picker: [type] 1 adds members, 0 removes them. */
    fun gotoMembersActivity(type: Int) {
        startActivity(GroupSelectMemberActivity.intent(requireContext(), groupId, if (type == 1) MemberAction.ADD else MemberAction.REMOVE))
    }

    companion object {
        private const val COLUMNS = 5
        private const val COLLAPSED_COUNT = 13

        fun newInstance(groupId: String) = GroupInfoFragment().apply { arguments = bundleOf(KEY_GROUP_ID to groupId) }
    }
}
