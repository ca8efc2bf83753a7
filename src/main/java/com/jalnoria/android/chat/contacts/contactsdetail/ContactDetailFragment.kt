/*
 * Drives one account's detail page. A Compose screen is fed from uiState, which load() fills by
 * reading the account on IO, fetching it from the directory when no table holds it. While the view
 * is started, load() runs once, and again whenever a contacts or friendship event concerns this
 * id. Remark edits go through ContactRemarkEditViewModel: its draft is copied into the state, and
 * its Saved effect closes the editor and reloads. Friend requests and removals go through
 * friendRequest, which reloads on success. The id and source fields come from the arguments
 * newInstance sets.
 */
package com.jalnoria.android.chat.contacts.contactsdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.jalnoria.android.chat.contacts.contactsdetail.mvi.ContactRemarkEditViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.base.utils.globalServices
import com.jalnoria.android.base.utils.pane.ConversationTarget
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.widget.ToastUtil
import com.jalnoria.android.call.manager.CallDataManager
import com.jalnoria.android.call.manager.ContactorCacheManager
import com.jalnoria.android.call.state.OnGoingCallStateManager
import com.jalnoria.android.chat.R
import com.jalnoria.android.base.widget.ComposeDialogManager
import com.jalnoria.android.base.utils.pane.DetailDestination
import com.jalnoria.android.chat.ui.GroupInCommonActivity
import com.jalnoria.android.chat.ui.GroupInCommonFragment
import com.jalnoria.android.chat.call.LChatToCallController
import com.jalnoria.android.chat.contacts.data.ContactorUtil
import com.jalnoria.android.chat.ui.SelectChatsUtils
import com.jalnoria.android.chat.util.Util
import com.jalnoria.android.network.UrlManager
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jalnoria.app.database.getContactorFromAllTable
import org.jalnoria.app.database.models.ContactorModel
import org.jalnoria.app.database.models.DBContactorModel
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.res.stringResource
import com.google.gson.Gson
import com.jalnoria.android.base.call.CallData
import com.jalnoria.android.base.utils.openExternalBrowser
import com.jalnoria.android.base.utils.pane.PageWait
import com.jalnoria.android.base.widget.ComposeDialog
import com.jalnoria.android.chat.contacts.data.isOfficialAccount
import com.jalnoria.android.chat.ui.StartCallAction
import com.jalnoria.android.network.responses.AvatarResponse
import jalnoria.android.messageserialization.model.ForwardContext
import jalnoria.android.messageserialization.model.ForwardNoticeData
import org.jalnoria.app.database.wcdb

/**
 * One account's detail page: its name and id, opening the chat with it, calling it, sharing it as a
 * contact card, its avatar at full size, and asking it to be a friend or removing it as one, and editing the private remark this account gives a friend. It reloads when the account's stored data or friendship changes.
 */
@AndroidEntryPoint
class ContactDetailFragment : Hilt_ContactDetailFragment() {

    @Inject lateinit var onGoingCallStateManager: OnGoingCallStateManager
    @Inject lateinit var callDataManagerLazy: Lazy<CallDataManager>
    @Inject lateinit var contactorCacheManager: ContactorCacheManager
    @Inject lateinit var callManager: LChatToCallController
    @Inject lateinit var selectChatsUtils: SelectChatsUtils
    /**
     * Supplies both the file server base for the full-size avatar and an official account's
     * website; each lookup is wrapped in runCatching.
     */
    @Inject lateinit var urlManager: UrlManager

    /**
     * Snapshot state read by the screen, so each copy assigned here recomposes the page.
     */
    private var uiState by mutableStateOf(ContactDetailUiState())
    /**
     * Scoped to the fragment, so a draft outlives a recreated view.
     */
    private val remarkViewModel: ContactRemarkEditViewModel by viewModels()
    /**
     * Set by the avatar tap and cleared by the dialog's dismiss; being snapshot state, it shows or
     * hides the user card.
     */
    private var showUserCard by mutableStateOf(false)
    /**
     * The account as last loaded, or null when no table holds it even after fetching; shareContact
     * and handleOriginalAvatarClick read it.
     */
    private var contact: ContactorModel? = null
    private val avatarWait by lazy { PageWait(this) }

    /**
     * A missing argument gives an empty id, and requireArguments throws if the fragment has no
     * arguments at all.
     */
    fun getContactId(): String = requireArguments().getString(ARG_CONTACT_ID).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                JalnoriaTheme {
                    ContactDetailScreen(
                        uiState = uiState,
                        showUserCardDialog = showUserCard,
                        onAvatarClick = HandleAvatarClick(this@ContactDetailFragment),
                        onEditMemo = HandleEditClick(this@ContactDetailFragment),
                        onShowUserCard = HandleCopyUserId(this@ContactDetailFragment),
                        onDismissUserCard = { showUserCard = false },
                        onMemoChange = remarkViewModel::onDraftChange,
                        onMemoFocusChange = {},
                        onMemoSave = remarkViewModel::submitName,
                        onStartChat = NavigateToChat(this@ContactDetailFragment),
                        onShowAddToContactsDialog = RequestAddFriend(this@ContactDetailFragment),
                        onShowDeleteDialog = RequestRemoveNow(this@ContactDetailFragment),
                        onCallPhone = HandleCallClick(this@ContactDetailFragment),
                        onClose = HandleCloseClick(this@ContactDetailFragment),
                        onCommonGroupsClick = HandleCommonGroupsClick(this@ContactDetailFragment),
                        onShareContact = ShareContact(this@ContactDetailFragment),
                        onOriginalAvatarClick = HandleOriginalAvatarClick(this@ContactDetailFragment),
                        onWebsiteClick = HandleWebsiteClick(this@ContactDetailFragment),
                        onMoreClick = HandleMoreClick(this@ContactDetailFragment),
                    )
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The update collector runs in its own child coroutine, so the initial load()
                // below is not held back waiting for events.
                launch {
                    // A contacts event passes when ContactsUpdateMappedFlow yields true, and a
                    // friendship event passes only when its uid is this page's id; each passing
                    // event reloads.
                    merge(
                        ContactsUpdateMappedFlow(ContactorUtil.contactsUpdate.map { it.toSet() }, this@ContactDetailFragment),
                        ContactorUtil.friendStatusUpdate.map { it.first == getContactId() },
                    ).filter { it }.collect { load() }
                }
                // Runs on every return to STARTED, so changes made while the page was stopped
                // appear.
                load()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The view model's draft is mirrored into memo, because the screen reads only
                // uiState.
                launch { remarkViewModel.state.collect { uiState = uiState.copy(memo = it.draft) } }
                remarkViewModel.effect.collect { effect ->
                    when (effect) {
                        // After a saved remark the editor closes and load() re-reads the row, so
                        // the shown name picks up the new remark.
                        ContactRemarkEditViewModel.Effect.Saved -> { uiState = uiState.copy(showMemoEditor = false); load() }
                        is ContactRemarkEditViewModel.Effect.Failed -> ToastUtil.show(effect.reason ?: getString(R.string.chat_net_error))
                    }
                }
            }
        }
    }

    /** Reads the account as stored (a contact is a friend); an account not stored is fetched from the directory. */
    private suspend fun load() {
        val id = getContactId()
        // The pair is the account from any table, and whether it has a row in the contactor table;
        // both reads and any fetch run on IO.
        val (contact, isFriend) = withContext(Dispatchers.IO) {
            // Fetches only when no table has the account. A failing fetch is swallowed by
            // runCatching, and the second read then gives null.
            if (wcdb.getContactorFromAllTable(id) == null) runCatching { com.jalnoria.android.chat.contacts.data.fetchContactors(requireContext().applicationContext, listOf(id)) }
            // Friendship is judged by the contactor table alone, not by the wider lookup that
            // fills the page.
            wcdb.getContactorFromAllTable(id) to (wcdb.contactor.getFirstObject(DBContactorModel.id.eq(id)) != null)
        }
        this.contact = contact
        // nickName prefers a non-blank remark, then the name: remark "" and name "Lee" give "Lee".
        // The website is looked up only for an official account, and a failing lookup leaves it
        // blank.
        uiState = uiState.copy(
            isLoading = false, isFriend = isFriend, isSelf = id == globalServices.myId, uid = id,
            nickName = contact?.remark?.takeIf { it.isNotBlank() } ?: contact?.name.orEmpty(), joinedAt = contact?.joinedAt.orEmpty(),
            hasAvatar = avatarOf(contact) != null,
            website = if (isOfficialAccount(id)) runCatching { urlManager.getInstallationGuideUrl() }.getOrDefault("") else "",
        )
    }

    /** Opens the remark editor with the contact's current remark. */
    fun handleEditClick() {
        val id = getContactId()
        viewLifecycleOwner.lifecycleScope.launch {
            // The remark is read fresh from the contactor table, not from the cached contact, so
            // the editor starts from what is stored.
            val remark = withContext(Dispatchers.IO) { wcdb.contactor.getFirstObject(DBContactorModel.id.eq(id))?.remark.orEmpty() }
            // start runs before showMemoEditor is set, so the field opens with the view model
            // already holding this id and remark.
            remarkViewModel.start(id, remark)
            uiState = uiState.copy(showMemoEditor = true)
        }
    }

    /** Closes the page; with an unsaved remark it asks first. */
    fun handleCloseClick() {
        // Closes at once unless the editor is open and the view model reports unsaved text; only
        // that case asks first.
        if (!uiState.showMemoEditor || !remarkViewModel.state.value.unsaved) return performClose()
        // Cancelling keeps both the page and the draft.
        ComposeDialogManager.showMessageDialog(
            requireContext(),
            message = getString(R.string.contact_remark_unsaved_message),
            confirmText = getString(R.string.group_leave_leave),
            cancelText = getString(R.string.group_leave_cancel),
            onConfirm = PerformClose(this),
        )
    }

    fun performClose() {
        // When the detail navigation does not pop this page, the hosting activity is finished
        // instead.
        if (!detailNavigation().pop(this)) requireActivity().finish()
    }

    /** Opens the groups this account shares with the contact. */
    fun handleCommonGroupsClick() {
        val contactId = getContactId()
        // The destination is built inline with the contact id as its subject, so the navigation
        // can open it either as GroupInCommonFragment or through GroupInCommonActivity.
        detailNavigation().push(this, object : DetailDestination {
            override val subjectId: String get() = contactId
            override fun newFragment() = GroupInCommonFragment.newInstance(contactId)
            override fun shellIntent(context: android.content.Context) = GroupInCommonActivity.intent(context, contactId)
        })
    }

    fun handleAvatarClick() {
        showUserCard = true
    }

    fun handleCopyUserId() {
        Util.copyToClipboard(requireContext(), getContactId())
        ToastUtil.show(R.string.chat_message_action_copied)
    }

    /** Starts a 1:1 call with the contact, as the chat page does: a call without a room yet is started by this account. */
    fun handleCallClick() {
        val id = getContactId()
        // A new call record with this account as caller and the contact's id as conversation. It
        // is named by the shown name, or by the id when that name is empty.
        val call = CallData(conversation = id, caller = CallData.Caller(globalServices.myId), callName = uiState.nickName.ifEmpty { id }, createdAt = System.currentTimeMillis())
        // The activity is taken before launching, so the coroutine does not call requireActivity
        // after the fragment may have detached.
        val activity = requireActivity()
        viewLifecycleOwner.lifecycleScope.launch { StartCallAction(activity, call).execute() }
    }

    /** Hands the contact, as a contact card, to the chat picker; the picked chat gets it. */
    fun shareContact() {
        val id = getContactId()
        // The card carries the stored name, or the id when the name is blank or nothing was
        // loaded; the remark is not used.
        val card = ForwardContext(null, false, id, contact?.name?.takeIf { it.isNotBlank() } ?: id)
        // Forwards the single card in the SINGLE scene to whichever chat the user picks.
        selectChatsUtils.showChatSelectAndSendDialog(requireActivity(), "", null, null, listOf(card), ForwardNoticeData.Scene.SINGLE, null, null)
    }

    /** Shows the contact's avatar picture at full size (only a contact with an uploaded avatar offers it). */
    fun handleOriginalAvatarClick() {
        // Does nothing without a usable avatar record, which matches the hasAvatar flag the screen
        // uses.
        val avatar = avatarOf(contact) ?: return
        // The attachment path is appended to the file server base as it stands. When the base
        // cannot be had, a network-error toast shows instead.
        val url = runCatching { urlManager.getFileServerUrl() }.getOrNull()?.plus("v1/attachments/" + avatar.attachmentId) ?: return ToastUtil.show(R.string.chat_net_error)
        // The preview gets the attachment URL and the avatar's key, and runs in the view's scope
        // with avatarWait.
        val action = PreviewAvatarAction(requireActivity(), url, avatar.encKey)
        viewLifecycleOwner.lifecycleScope.launch { action(avatarWait) }
    }

    /** An official account's row opens the app's website in the browser. */
    fun handleWebsiteClick() {
        // Ignored when the page has no website.
        uiState.website.takeIf { it.isNotEmpty() }?.let { openExternalBrowser(requireContext(), it) }
    }

    /** The title bar's more menu: copy the id, share the contact. */
    fun handleMoreClick() {
        // sheet is declared first so the buttons' lambdas can dismiss the dialog they sit in; the
        // lambdas read it only when tapped, after showBottomDialog has returned.
        var sheet: ComposeDialog? = null
        sheet = ComposeDialogManager.showBottomDialog(requireContext()) {
            // Each button dismisses the sheet before it acts.
            TextButton(onClick = { sheet?.dismiss(); handleCopyUserId() }) { Text(stringResource(R.string.chat_message_action_copy)) }
            TextButton(onClick = { sheet?.dismiss(); shareContact() }) { Text(stringResource(R.string.contact_action_share)) }
        }
    }

    /** The stored avatar record of [contact] (attachment id and key), null when it has none. */
    private fun avatarOf(contact: ContactorModel?): AvatarResponse? = contact?.avatar?.takeIf { it.startsWith("{") }?.let {
        // Only a stored avatar that starts with "{" is parsed. A value that fails to parse, or a
        // record without both an attachment id and a key, gives null, and any other stored value
        // counts as no avatar.
        runCatching { Gson().fromJson(it, AvatarResponse::class.java) }.getOrNull()
    }?.takeIf { !it.attachmentId.isNullOrEmpty() && !it.encKey.isNullOrEmpty() }

    fun navigateToChat() {
        // Opens the one-on-one conversation with this account.
        detailNavigation().openConversation(ConversationTarget(ConversationTarget.Kind.ONE_ON_ONE, getContactId()))
    }

    /**
     * Sends a friend request with this page's source type and source. A reply saying the two are
     * now friends stores the contact at once, still on IO inside friendRequest.
     */
    fun requestAddFriend() = friendRequest("request") { context ->
        ContactorUtil.fetchAddFriendRequest(context, getContactId(), sourceType(), source(), ACTION_REQUEST).also {
            // Asked first by this account, the server makes the two friends at once: the contact is stored now.
            if (it.isSuccess && it.data?.status == FRIEND_STATUS_FRIENDS) ContactorUtil.getEntryPoint(context).weakContactReconciler.onFriendsAdded(listOf(getContactId()))
        }
    }

    fun requestRemoveNow() {
        // Disables the remove button until friendRequest finishes.
        uiState = uiState.copy(isRemovingFriend = true)
        friendRequest("remove") { ContactorUtil.fetchRemoveFriend(it, getContactId()) }
    }

    private fun friendRequest(what: String, call: suspend (android.content.Context) -> com.jalnoria.android.network.BaseResponse<*>) {
        // The application context is captured before launching, so the call does not need the
        // fragment still attached.
        val context = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) { call(context) }
                L.i { "[ContactDetail] friend $what status=${response.status}" }
                // A successful request and a successful removal show the same toast; a failed
                // status or any exception shows the network-error toast.
                ToastUtil.show(if (response.isSuccess) R.string.contact_request_sent else R.string.chat_net_error)
                // Reloads only on success, so the page shows the new friendship state.
                if (response.isSuccess) load()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                L.w { "[ContactDetail] friend $what failed: ${e.javaClass.simpleName}" }
                ToastUtil.show(R.string.chat_net_error)
            }
            // Cleared after a success and after a failure alike.
            uiState = uiState.copy(isRemovingFriend = false)
        }
    }

    /**
     * Missing source arguments become empty strings for the request.
     */
    private fun sourceType() = requireArguments().getString(ARG_SOURCE_TYPE).orEmpty()
    private fun source() = requireArguments().getString(ARG_SOURCE).orEmpty()

    companion object {
        private const val ARG_CONTACT_ID = "contact_id"
        private const val ARG_SOURCE_TYPE = "source_type"
        private const val ARG_SOURCE = "source"
        private const val ACTION_REQUEST = "request"
        /** The friend request's answer when the two are friends now. */
        private const val FRIEND_STATUS_FRIENDS = 1

        // Sets the three arguments the page reads; null source fields stay null in the bundle.
        fun newInstance(contactId: String, sourceType: String? = null, source: String? = null) = ContactDetailFragment().apply {
            arguments = bundleOf(ARG_CONTACT_ID to contactId, ARG_SOURCE_TYPE to sourceType, ARG_SOURCE to source)
        }
    }
}
