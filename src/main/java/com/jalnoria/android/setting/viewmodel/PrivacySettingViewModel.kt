package com.jalnoria.android.setting.viewmodel

import androidx.lifecycle.ViewModel
import com.jalnoria.android.setting.repo.SettingRepo
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The ViewModel the component registers for the privacy page. The page itself now works through
 * AccountSettingsViewModel; this one only holds the settings repository it is injected with.
 */
@HiltViewModel
class PrivacySettingViewModel @Inject constructor() : ViewModel() {
    @Inject
    lateinit var privacySettingRepo: SettingRepo
}
