package com.jalnoria.android.call.manager

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.jalnoria.android.base.log.lumberjack.L

/** Logs the proximity sensor's near/far changes while the proximity lock is held. */
class ProximityDiagnostics(context: Context) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    private val sensor: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)
    private var listening = false
    private var lastNear: Boolean? = null

    fun start() {
        if (listening) return
        val manager = sensorManager
        if (manager == null || sensor == null) {
            L.i { "[Call] ProximityDiagnostics: no proximity sensor" }
            return
        }
        listening = manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    fun stop() {
        if (!listening) return
        sensorManager?.unregisterListener(this)
        listening = false
        lastNear = null
    }

    override fun onSensorChanged(event: SensorEvent) {
        val near = event.values.firstOrNull()?.let { it < (sensor?.maximumRange ?: 0f) } ?: return
        if (near != lastNear) {
            lastNear = near
            L.i { "[Call] ProximityDiagnostics: ${if (near) "near" else "far"}" }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
}
