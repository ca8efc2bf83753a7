package com.jalnoria.android.call.session

import android.app.Application
import com.jalnoria.android.base.migration.pause.MessagingGate
import com.jalnoria.android.base.user.UserManager
import com.jalnoria.android.call.LCallToChatController
import com.jalnoria.android.call.core.CallTlsProvider
import com.jalnoria.android.call.manager.CallDataManager
import com.jalnoria.android.call.manager.CallFeedbackManager
import com.jalnoria.android.call.manager.CallRingtoneManager
import com.jalnoria.android.call.manager.CallStatisticsLogManager
import com.jalnoria.android.call.manager.CallTimeoutManager
import com.jalnoria.android.call.manager.CallVibrationManager
import com.jalnoria.android.call.manager.ContactorCacheManager
import com.jalnoria.android.call.service.OngoingCallServiceController
import com.jalnoria.android.call.state.OnGoingCallStateManager
import com.jalnoria.android.network.ChativeHttpClient
import com.jalnoria.android.network.auth.AuthTokenProvider
import com.jalnoria.android.network.proxy.ProxyConfigProvider
import com.jalnoria.android.websocket.api.util.INewMessageContentEncryptor
import dagger.Lazy
import javax.inject.Inject

/** The app-wide services every call session uses. */
class CallSessionDeps @Inject constructor(
    val application: Application,
    val callToChatController: LCallToChatController,
    val messageEncryptor: INewMessageContentEncryptor,
    val onGoingCallStateManager: OnGoingCallStateManager,
    val callDataManager: CallDataManager,
    val callVibrationManager: CallVibrationManager,
    val callRingtoneManager: CallRingtoneManager,
    val contactorCacheManager: ContactorCacheManager,
    val callFeedbackManager: CallFeedbackManager,
    val statisticsLogManager: CallStatisticsLogManager,
    val callTimeoutManager: CallTimeoutManager,
    val callTlsProvider: CallTlsProvider,
    val httpClient: Lazy<ChativeHttpClient>,
    val userManager: UserManager,
    val proxyConfigProvider: ProxyConfigProvider,
    val authTokenProvider: AuthTokenProvider,
    val ongoingCallService: OngoingCallServiceController,
    val messagingGate: MessagingGate,
)
