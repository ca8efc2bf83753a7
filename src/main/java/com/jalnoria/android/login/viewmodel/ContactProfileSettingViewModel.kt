/*
 * Saves a contact's profile through the repository and reports the outcome to the screen as
 * loading, success or error on one LiveData. Every failure ends as an error carrying a
 * NetworkException.
 */
package com.jalnoria.android.login.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoria.android.base.log.lumberjack.L
import com.jalnoria.android.base.utils.ResUtils
import com.jalnoria.android.login.repo.ProfileAcceptedLocalCommitException
import com.jalnoria.android.login.repo.ProfileSaveRepository
import com.jalnoria.android.network.NetworkException
import com.jalnoria.android.network.viewmodel.Resource
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.jalnoria.app.database.models.ContactorModel

class ContactProfileSettingViewModel @Inject constructor(
    private val repository: ProfileSaveRepository
) : ViewModel() {
    private val result = MutableLiveData<Resource<Any>>()
    internal val setProfileResultData: LiveData<Resource<Any>> = result

    @Suppress("TooGenericExceptionCaught")
    fun setProfile(filePath: String?, name: String?, contactor: ContactorModel?) {
        // The session is taken before the coroutine starts, so this save uses the session current
        // at the moment of the call.
        val session = repository.captureSession()
        // Loading is set right away on the calling thread, so observers see it before any result
        // arrives.
        result.value = Resource.loading()
        viewModelScope.launch {
            try {
                result.value = Resource.success(
                    repository.save(
                        filePath = filePath,
                        name = name,
                        contactor = contactor,
                        session = session,
                    )
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that clearing the ViewModel is not reported as a
                // save failure.
                throw e
            } catch (e: Exception) {
                L.w { "[Profile] save_failed error=${e.javaClass.simpleName}" }
                // This exception gets a localized message about the failed local commit; any other
                // uses its own message, or an empty string if it has none.
                val message = if (e is ProfileAcceptedLocalCommitException) {
                    ResUtils.getString(com.jalnoria.android.base.R.string.settings_accepted_local_commit_failed)
                } else {
                    e.message ?: ""
                }
                // A NetworkException is passed on as it is; any other exception is wrapped in a
                // new one holding the chosen message.
                result.value = Resource.error(e as? NetworkException ?: NetworkException(message = message))
            }
        }
    }
}
