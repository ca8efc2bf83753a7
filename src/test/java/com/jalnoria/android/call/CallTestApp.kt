package com.jalnoria.android.call

import android.app.Activity
import android.app.Application
import com.jalnoria.android.call.manager.IncomingCallServiceManager
import com.jalnoria.android.call.session.CallRig
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import com.jalnoria.android.base.utils.GlobalHiltEntryPoint
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import javax.inject.Provider

/** An application whose component hands out one device's call services ([rig]) and injects the incoming-call and alert screens. */
class CallTestApp : Application(), GeneratedComponentManager<Any> {
    lateinit var rig: CallRig
    lateinit var incoming: IncomingCallServiceManager
    lateinit var injectAlertScreen: (CriticalAlertActivity) -> Unit

    private val viewModelComponent = object : GeneratedComponent, ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = emptyMap()
        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = mapOf(LCallViewModel::class.java to rig.viewModelFactory)
    }

    private val fragmentComponent = object : GeneratedComponent, dagger.hilt.android.components.FragmentComponent,
        com.jalnoria.android.call.ui.invite.MeetingInviteBottomSheetFragment_GeneratedInjector {
        override fun injectMeetingInviteBottomSheetFragment(meetingInviteBottomSheetFragment: com.jalnoria.android.call.ui.invite.MeetingInviteBottomSheetFragment) {
            meetingInviteBottomSheetFragment.callToChatController = rig.chat
        }
    }

    private val activityComponent = object : GeneratedComponent, ActivityComponent, LIncomingCallActivity_GeneratedInjector,
        LCallActivity_GeneratedInjector, CriticalAlertActivity_GeneratedInjector, DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint {
        override fun fragmentComponentBuilder() = object : dagger.hilt.android.internal.builders.FragmentComponentBuilder {
            override fun fragment(fragment: androidx.fragment.app.Fragment) = this
            override fun build(): dagger.hilt.android.components.FragmentComponent = fragmentComponent
        }

        override fun getHiltInternalFactoryFactory() = DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
            mapOf<Class<*>, Boolean>(LCallViewModel::class.java to true),
            object : ViewModelComponentBuilder {
                override fun savedStateHandle(handle: SavedStateHandle) = this
                override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = this
                override fun build(): ViewModelComponent = viewModelComponent
            },
        )

        override fun injectLCallActivity(lCallActivity: LCallActivity) = with(lCallActivity) {
            callToChatController = rig.chat
            sessionHolder = rig.holder
            userManager = rig.deps.userManager
            onGoingCallStateManager = rig.ogsm
            vibrationManager = rig.deps.callVibrationManager
            contactorCacheManager = rig.deps.contactorCacheManager
            ongoingCallService = rig.ongoingService
        }

        override fun injectCriticalAlertActivity(criticalAlertActivity: CriticalAlertActivity) = injectAlertScreen(criticalAlertActivity)

        override fun injectLIncomingCallActivity(lIncomingCallActivity: LIncomingCallActivity) = with(lIncomingCallActivity) {
            callToChatController = rig.chat
            onGoingCallStateManager = rig.ogsm
            inComingCallStateManager = rig.incomingState
            callDataManagerLazy = dagger.Lazy { rig.callData }
            callVibrationManager = rig.deps.callVibrationManager
            callRingtoneManager = rig.deps.callRingtoneManager
            userManager = rig.deps.userManager
            callSessionCommands = rig.commands
            callSessionHolder = rig.holder
        }
    }

    private val retained = object : GeneratedComponent, ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
        private val lifecycle = RetainedLifecycleImpl()
        override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = lifecycle
        override fun activityComponentBuilder() = object : ActivityComponentBuilder {
            override fun activity(activity: Activity) = this
            override fun build(): ActivityComponent = activityComponent
        }
    }

    private val component = object : GeneratedComponent, LCallManager.EntryPoint, GlobalHiltEntryPoint,
        com.jalnoria.android.call.service.ForegroundService.ServiceEntryPoint,
        com.jalnoria.android.call.receiver.CallNotificationActionReceiver.ReceiverEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
        override fun onGoingCallStateManager() = rig.ogsm
        override fun ongoingCallServiceController() = rig.ongoingService
        override fun callSessionCommands() = rig.commands
        override val myId get() = rig.me
        override val userManager get() = rig.deps.userManager
        override val gson get() = com.google.gson.Gson()
        override val logoutManager get() = error("unused")
        override val environmentHelper get() = error("unused")
        override val notificationUtil get() = error("unused")
        override val globalConfigsManager get() = error("unused")
        override val activityProvider get() = error("unused")
        override val httpClient get() = error("unused")
        override val callToChatController get() = rig.chat
        override val onGoingCallStateManager get() = rig.ogsm
        override val callDataManager get() = rig.callData
        override val contactorCacheManager get() = rig.deps.contactorCacheManager
        override val callServiceUrlManager get() = error("unused")
        override val callFeedbackManager get() = rig.deps.callFeedbackManager
        override val incomingCallServiceManager get() = incoming
        override val callMessageManager get() = com.jalnoria.android.call.manager.CallMessageManager(rig.chat, { error("unused") }, rig.gate)
        override fun retainedComponentBuilder() = object : ActivityRetainedComponentBuilder {
            override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = this
            override fun build(): ActivityRetainedComponent = retained
        }
    }

    override fun generatedComponent(): Any = component
}
