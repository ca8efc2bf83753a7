/*
 * Holds five shared composable lambdas, each of which builds a ContactDetailUiState from fixed
 * sample values and passes it to ContactDetailScreen with every callback left as a no-op. The
 * variants differ only in the state values and in whether showUserCardDialog is true. They cover a
 * friend, the user's own profile, a stranger, a friend being removed, and a friend with the user
 * card open. Each lambda is created once as a field of a singleton object, so it is reused rather
 * than rebuilt on every composition.
 */
package com.jalnoria.android.chat.contacts.contactsdetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Opting in to ComposeCompilerApi is required to call composableLambdaInstance, and the
 * unchecked-cast suppression covers casting each returned lambda to Function2<Composer, Int,
 * Unit>.
 */
@OptIn(ComposeCompilerApi::class)
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$ContactDetailScreenKt` {

    /**
     * The key passed to composableLambdaInstance is the same number as the one in the field name.
     * Passing false marks the wrapper as untracked. The block takes no parameters and builds its
     * state from literals, so the shared instance renders the same state each time.
     */
    internal val `lambda$1426408364`: Function2<Composer, Int, Unit> = composableLambdaInstance(1426408364, false, @Composable {
        // Create a mock UI state for friend preview
        val mockUiState = ContactDetailUiState(
            isFriend = true,
            showMemoEditor = true,
            isSelf = false,
            isLoading = false,
            nickName = "John Doe",
            username = "john_doe",
            showUsername = true,
            uid = "john_doe",
            joinedAt = "2024-01-15",
            discoverBy = "Search",
            numberMessageAgo = 3
        )
        // Every handler is an empty lambda, so taps and edits here change nothing; the output
        // depends only on mockUiState and the closed user card.
        ContactDetailScreen(
            uiState = mockUiState,
            showUserCardDialog = false,
            onAvatarClick = {},
            onEditMemo = {},
            onShowUserCard = {},
            onDismissUserCard = {},
            onMemoChange = {},
            onMemoFocusChange = {},
            onMemoSave = {},
            onStartChat = {},
            onShowAddToContactsDialog = {},
            onShowDeleteDialog = {},
            onCallPhone = {}
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * This has the same shape as the friend variant but with isSelf true. Username, showUsername,
     * discoverBy and numberMessageAgo are left at whatever defaults ContactDetailUiState declares.
     */
    internal val `lambda$1211066520`: Function2<Composer, Int, Unit> = composableLambdaInstance(1211066520, false, @Composable {
        // Create a mock UI state for self preview
        val mockUiState = ContactDetailUiState(
            isFriend = true,
            showMemoEditor = true,
            isSelf = true,
            isLoading = false,
            nickName = "Me",
            uid = "my_id",
            joinedAt = "2023-06-01"
        )
        // The callbacks and the closed card match the other variants, so any on-screen difference
        // comes from the state values alone.
        ContactDetailScreen(
            uiState = mockUiState,
            showUserCardDialog = false,
            onAvatarClick = {},
            onEditMemo = {},
            onShowUserCard = {},
            onDismissUserCard = {},
            onMemoChange = {},
            onMemoFocusChange = {},
            onMemoSave = {},
            onStartChat = {},
            onShowAddToContactsDialog = {},
            onShowDeleteDialog = {},
            onCallPhone = {}
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * Here isFriend is false with a non-zero numberMessageAgo, and the fields not set fall back to
     * ContactDetailUiState defaults.
     */
    internal val `lambda$239484165`: Function2<Composer, Int, Unit> = composableLambdaInstance(239484165, false, @Composable {
        // Create a mock UI state for stranger preview
        val mockUiState = ContactDetailUiState(
            isFriend = false,
            showMemoEditor = true,
            isSelf = false,
            isLoading = false,
            nickName = "Stranger",
            uid = "stranger_id",
            joinedAt = "2024-03-20",
            numberMessageAgo = 1
        )
        ContactDetailScreen(
            uiState = mockUiState,
            showUserCardDialog = false,
            onAvatarClick = {},
            onEditMemo = {},
            onShowUserCard = {},
            onDismissUserCard = {},
            onMemoChange = {},
            onMemoFocusChange = {},
            onMemoSave = {},
            onStartChat = {},
            onShowAddToContactsDialog = {},
            onShowDeleteDialog = {},
            onCallPhone = {}
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * Only this variant sets isRemovingFriend, pairing it with isFriend false and numberMessageAgo
     * 0.
     */
    internal val `lambda$-84985735`: Function2<Composer, Int, Unit> = composableLambdaInstance(-84985735, false, @Composable {
        // Create a mock UI state for removing friend preview
        val mockUiState = ContactDetailUiState(
            isFriend = false,
            showMemoEditor = true,
            isRemovingFriend = true,
            isSelf = false,
            isLoading = false,
            nickName = "Removing Soon",
            uid = "removing_id",
            joinedAt = "2024-03-20",
            numberMessageAgo = 0
        )
        ContactDetailScreen(
            uiState = mockUiState,
            showUserCardDialog = false,
            onAvatarClick = {},
            onEditMemo = {},
            onShowUserCard = {},
            onDismissUserCard = {},
            onMemoChange = {},
            onMemoFocusChange = {},
            onMemoSave = {},
            onStartChat = {},
            onShowAddToContactsDialog = {},
            onShowDeleteDialog = {},
            onCallPhone = {}
        )
    }) as Function2<Composer, Int, Unit>

    /**
     * The state matches a plain friend; the dialog flag passed below is what sets this variant
     * apart.
     */
    internal val `lambda$-533429786`: Function2<Composer, Int, Unit> = composableLambdaInstance(-533429786, false, @Composable {
        // Create a mock UI state for friend preview with the user card dialog shown
        val mockUiState = ContactDetailUiState(
            isFriend = true,
            showMemoEditor = true,
            isSelf = false,
            isLoading = false,
            nickName = "Jane Smith",
            uid = "jane_smith",
            joinedAt = "2024-02-10",
            numberMessageAgo = 5
        )
        // With showUserCardDialog true, the screen renders with the user card open, and because
        // onDismissUserCard is a no-op, nothing here closes it.
        ContactDetailScreen(
            uiState = mockUiState,
            showUserCardDialog = true,
            onAvatarClick = {},
            onEditMemo = {},
            onShowUserCard = {},
            onDismissUserCard = {},
            onMemoChange = {},
            onMemoFocusChange = {},
            onMemoSave = {},
            onStartChat = {},
            onShowAddToContactsDialog = {},
            onShowDeleteDialog = {},
            onCallPhone = {}
        )
    }) as Function2<Composer, Int, Unit>
}
