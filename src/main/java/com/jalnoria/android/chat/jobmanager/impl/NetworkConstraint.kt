/*
 * A job constraint that holds when the active network reports internet capability, and that asks
 * JobScheduler for any connected network.
 */
package com.jalnoria.android.chat.jobmanager.impl

import android.app.Application
import android.app.job.JobInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.jalnoria.android.chat.jobmanager.Constraint

/** Met while the device has a validated network connection. */
class NetworkConstraint(private val application: Application) : Constraint {

    override fun isMet(): Boolean {
        val connectivity = application.getSystemService(ConnectivityManager::class.java) ?: return false
        val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork) ?: return false
        // No active network or no capabilities means not met, and only NET_CAPABILITY_INTERNET is
        // checked.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    override fun applyToJobInfo(builder: JobInfo.Builder) {
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
    }

    /**
     * The same for every instance, so network-bound jobs share this part of the OS job key.
     */
    override val jobSchedulerKeyPart: String = "NETWORK"

    companion object {
        const val KEY = "NetworkConstraint"
    }
}
