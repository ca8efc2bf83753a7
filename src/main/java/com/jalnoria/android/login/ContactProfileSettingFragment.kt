/*
 * Draws state from ProfileEditViewModel and sends it an intent for each user action: loading,
 * picking or randomizing an avatar, changing the name and saving. Collection of state, busy status
 * and effects runs only while the view is at least STARTED, and restarts when it gets there again.
 * A picked image is copied into the cache directory and passed on by file path. A random avatar's
 * path is also kept so that file can be deleted later.
 */
package com.jalnoria.android.login

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoria.android.base.activity.ActivityProvider
import com.jalnoria.android.base.user.LogoutManager
import com.jalnoria.android.base.utils.pane.PageWait
import com.jalnoria.android.base.utils.pane.detailNavigation
import com.jalnoria.android.base.utils.pane.isInDetailStack
import com.jalnoria.android.login.databinding.ActivityContactProfileSettingBinding
import com.jalnoria.android.login.mvi.ProfileEditContract
import com.jalnoria.android.login.mvi.ProfileEditViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The profile of the signed-in account: its avatar (picked, or a random one) and its name.
 * After sign-up it opens with a random avatar and name to keep or change; "done" saves them
 * (the avatar is uploaded first). In the detail pane it stays open after saving.
 */
@AndroidEntryPoint
class ContactProfileSettingFragment : Hilt_ContactProfileSettingFragment() {

    @Inject lateinit var activityProvider: ActivityProvider
    @Inject lateinit var logoutManager: LogoutManager

    internal lateinit var binding: ActivityContactProfileSettingBinding
    internal val editViewModel: ProfileEditViewModel by viewModels()
    /**
     * Path of the last random avatar file; deleteCurrentRandomAvatarFile deletes it and clears
     * this.
     */
    private var randomAvatarFile: String? = null
    /**
     * False when there are no arguments, as for a fragment created without newInstance.
     */
    private val newAccount by lazy { arguments?.getBoolean(ARG_NEW_ACCOUNT) == true }

    private val pickAvatar = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        editViewModel.dispatch(ProfileEditContract.Intent.SetPickerPending(false))
        if (uri != null) editViewModel.dispatch(ProfileEditContract.Intent.SelectAvatar(copyAvatar(uri)))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ActivityContactProfileSettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For a new account back is hidden and skip is shown. Skip finishes the host activity
        // instead of popping a page.
        binding.ibBack.visibility = if (newAccount) View.GONE else View.VISIBLE
        binding.ibBack.setOnClickListener { detailNavigation().pop(this) }
        binding.tvSkip.visibility = if (newAccount) View.VISIBLE else View.GONE
        binding.tvSkip.setOnClickListener { requireActivity().finish() }
        val nameEdited = NameEditedReference(this)
        binding.etName.setOnQueryChanged { nameEdited(it) }
        binding.clAvatar.setOnClickListener {
            editViewModel.dispatch(ProfileEditContract.Intent.SetPickerPending(true))
            // The pending flag is set before launching and cleared in the picker callback above.
            pickAvatar.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
        binding.ivRefresh.setOnClickListener { randomize() }
        binding.btnDone.setOnClickListener { editViewModel.dispatch(ProfileEditContract.Intent.Save) }
        // One wait indicator shared by the busy collector and the effect observer, so both show
        // and dismiss the same one.
        val wait = PageWait(this)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collectors are cancelled on stop and relaunched on start, so nothing updates the
            // views while the page is in the background.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { ProfileStateObserver(this@ContactProfileSettingFragment).observe() }
                launch { ProfileEditorBusyFlow(editViewModel.state).collect { busy -> if (busy) wait.show() else wait.dismiss() } }
                // Runs directly in this block's scope instead of in a child launch; the two
                // launches above run beside it.
                EffectObserver(this@ContactProfileSettingFragment, wait).observe(this)
            }
        }
        // Load is dispatched on every view creation, including after rotation.
        editViewModel.dispatch(ProfileEditContract.Intent.Load)
        // Only on first creation, so a restored page keeps its avatar and name instead of drawing
        // new ones.
        if (newAccount && savedInstanceState == null) randomize()
    }

    private fun randomize() {
        // Tied to the view's lifecycle: if the view is destroyed before generation ends, the job
        // is cancelled and nothing is dispatched.
        viewLifecycleOwner.lifecycleScope.launch {
            val (avatar, name) = RandomAvatarAndNameGenerator(this@ContactProfileSettingFragment, requireContext()).generate()
            // Kept so deleteCurrentRandomAvatarFile can remove this file later.
            randomAvatarFile = avatar
            editViewModel.dispatch(ProfileEditContract.Intent.SelectAvatar(avatar))
            editViewModel.dispatch(ProfileEditContract.Intent.ChangeName(name))
        }
    }

    internal fun showName(name: String) {
        binding.etName.setQuery(name)
    }

    internal fun onNameEdited(name: String) {
        editViewModel.dispatch(ProfileEditContract.Intent.ChangeName(name))
    }

    internal fun deleteCurrentRandomAvatarFile() {
        // Only the random avatar is tracked here. Copies made by copyAvatar are not deleted by
        // this.
        randomAvatarFile?.let { File(it).delete() }
        randomAvatarFile = null
    }

    private fun copyAvatar(uri: Uri): String {
        // The timestamp in the name gives each pick its own file in the cache directory.
        val file = File(requireContext().cacheDir, "avatar_${System.currentTimeMillis()}.jpg")
        // use closes both the input and output streams after the copy, even if it throws.
        requireContext().contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.absolutePath
    }

    companion object {
        const val ARG_NEW_ACCOUNT = "new_account"

        fun newInstance(newAccount: Boolean) = ContactProfileSettingFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_NEW_ACCOUNT, newAccount) }
        }
    }
}
