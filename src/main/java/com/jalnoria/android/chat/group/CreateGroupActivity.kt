package com.jalnoria.android.chat.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.chat.R
import com.jalnoria.android.chat.crypto.GroupCryptoRepo
import com.jalnoria.android.chat.crypto.GroupKeyDistributor
import com.jalnoria.android.chat.databinding.ChatActivityCreateGroupBinding
import com.jalnoria.android.chat.setting.archive.MessageArchiveManager
import com.jalnoria.android.network.config.GlobalConfigsManager
import com.jalnoria.android.network.group.GroupRepo
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.WCDB

/**
 * Creates a group: a name (optional) and the contacts to invite, picked from the account's
 * contacts. The new group is made end-to-end encrypted with a fresh key, and its chat opens.
 */
@AndroidEntryPoint
class CreateGroupActivity : Hilt_CreateGroupActivity() {
    @Inject lateinit var groupRepo: GroupRepo
    @Inject lateinit var userManager: UserManager
    @Inject lateinit var messageArchiveManager: MessageArchiveManager
    @Inject lateinit var wcdb: WCDB
    @Inject lateinit var groupUtil: GroupUtil
    @Inject lateinit var groupCryptoRepo: GroupCryptoRepo
    @Inject lateinit var groupKeyDistributor: GroupKeyDistributor
    @Inject lateinit var groupAvatarUploader: GroupAvatarUploader
    @Inject lateinit var globalConfigsManager: GlobalConfigsManager

    private lateinit var binding: ChatActivityCreateGroupBinding
    private val selected = linkedSetOf<String>()
    private var contacts: List<GroupMemberModel> = emptyList()
    private var name = ""
    private var query = ""

    private val adapter = object : GroupMembersAdapter(MODE_SELECT) {
        override fun isMemberSelected(model: GroupMemberModel) = model.uid in selected
        override fun onMemberClicked(model: GroupMemberModel, position: Int) = onCheckBoxClicked(model, position)
        override fun onCheckBoxClicked(model: GroupMemberModel, position: Int) {
            val uid = model.uid ?: return
            if (!selected.remove(uid)) selected.add(uid)
            notifyItemChanged(position)
            updateCreateButton()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChatActivityCreateGroupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        selected.addAll(intent.getStringArrayListExtra(EXTRA_MEMBERS).orEmpty())
        binding.title.setText(R.string.group_create_a_group)
        binding.ibBack.setOnClickListener { finish() }
        binding.groupNameEdit.setOnQueryChanged { name = it }
        binding.searchInput.setAutoFocus(false)
        binding.searchInput.setOnQueryChanged { query = it; showContacts() }
        binding.recyclerviewContacts.layoutManager = LinearLayoutManager(this)
        binding.recyclerviewContacts.adapter = adapter
        binding.createButton.setText(R.string.create_group_button)
        binding.createButton.setOnClickListener { create() }
        updateCreateButton()
        lifecycleScope.launch {
            val me = userManager.getUserData()?.account
            contacts = withContext(Dispatchers.IO) {
                wcdb.contactor.getAllObjects().filter { it.id != me }.map {
                    GroupMemberModel(null, it.id, it.name, it.remark, it.avatar, 2, listOfNotNull(it.name, it.remark, it.email))
                }
            }
            showContacts()
        }
    }

    private fun showContacts() {
        adapter.submitList(contacts.filter { model -> query.isBlank() || (model.searchNames + model.uid.orEmpty()).any { it.contains(query.trim(), ignoreCase = true) } })
    }

    private fun updateCreateButton() {
        binding.createButton.isEnabled = selected.isNotEmpty()
        binding.createButton.alpha = if (selected.isNotEmpty()) 1f else 0.4f
        binding.tvContactTitle.visibility = if (selected.isEmpty()) View.GONE else View.VISIBLE
        binding.tvContactTitle.text = selected.size.toString()
    }

    private fun create() {
        if (name.length > MAX_NAME_LENGTH) return ToastUtil.show(R.string.chat_group_name_too_long)
        binding.createButton.isEnabled = false
        lifecycleScope.launch {
            val gid = try {
                createGroup(name, selected.toList())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                L.w { "[CreateGroup] failed: ${e.javaClass.simpleName}" }
                null
            }
            if (gid == null) {
                ToastUtil.show(R.string.operation_failed)
                updateCreateButton()
                return@launch
            }
            GroupChatContentActivity.startActivity(this@CreateGroupActivity, gid)
            finish()
        }
    }

    /**
     * Creates the group [groupName] (or one named after its first members when blank) with
     * [members], stores it, then makes it encrypted: a fresh key is registered with the server,
     * kept here and sent to the members. Returns the new group's id, or null when the server
     * refused the group. A group whose encryption failed stays a plain group, to be upgraded
     * later from its info page.
     */
    internal suspend fun createGroup(groupName: String, members: List<String>): String? = withContext(Dispatchers.IO) {
        val title = groupName.trim().ifEmpty { defaultName(members) }
        val response = groupRepo.createGroup(title, members)
        val gid = response.data?.gid?.takeIf { response.isSuccess } ?: run {
            L.w { "[CreateGroup] refused: ${response.status} ${response.reason}" }
            return@withContext null
        }
        val stored = groupUtil.fetchAndSaveSingleGroupInfo(gid, force = true)
        try {
            val (request, rGroup) = buildUpgradeRequest(checkNotNull(stored))
            val upgraded = groupRepo.upgradeToEncrypted(gid, request)
            if (upgraded.isSuccess) {
                groupCryptoRepo.saveRGroupIfNeeded(gid, rGroup)
                groupKeyDistributor.distributeToGroup(gid)
                groupUtil.fetchAndSaveSingleGroupInfo(gid, force = true)
            } else {
                L.w { "[CreateGroup] $gid stays plain: ${upgraded.status}" }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            L.w { "[CreateGroup] $gid stays plain: ${e.javaClass.simpleName}" }
        }
        gid
    }

    /** The first members' names (this account's first), as a group's name when none is given. */
    private fun defaultName(members: List<String>): String {
        val names = listOfNotNull(userManager.getUserData()?.account?.let(::displayName)) + members.map(::displayName)
        return names.take(DEFAULT_NAME_MEMBERS).joinToString(", ")
    }

    private fun displayName(uid: String): String =
        contacts.firstOrNull { it.uid == uid }?.let { it.remark?.takeIf(String::isNotBlank) ?: it.name }
            ?: wcdb.contactor.getFirstObject(org.jalnoria.app.database.models.DBContactorModel.id.eq(uid))?.name ?: uid

    companion object {
        private const val EXTRA_MEMBERS = "extra_members"
        private const val MODE_SELECT = GroupMembersAdapter.MODE_SELECT
        private const val MAX_NAME_LENGTH = 64
        private const val DEFAULT_NAME_MEMBERS = 3

        /** Opens the page with [members] already picked (e.g. the contact of a one-to-one chat). */
        fun intent(context: Context, members: List<String> = emptyList()): Intent =
            Intent(context, CreateGroupActivity::class.java).putStringArrayListExtra(EXTRA_MEMBERS, ArrayList(members))
    }
}
