package com.jalnoria.android.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.jalnoria.android.base.utils.EnvironmentHelper
import com.jalnoria.android.network.UrlManager
import com.jalnoria.server.ChatServer
import org.robolectric.RuntimeEnvironment
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The start command (see README): boots the Application the manifest names, starts the chat server
 * replacement (stubs/server) on loopback and points the app's server setting at it, launches the
 * manifest's launcher activity, follows the activities it routes to, and writes what the last
 * one shows to target/start.png. Not a test: run on its own with -Dtest=StartRunner.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRunner {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("application ${app.javaClass.name}")
        val server = ChatServer(port = 0).start()
        UrlManager.setServerUrl(EnvironmentHelper().currentEnvironment, server.url)
        println("chat server ${server.url}")
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest declares no launcher activity")
        var controller: ActivityController<out Activity>? = null
        // A launch router finishes and starts the next screen; follow it a few hops.
        repeat(MAX_HOPS) {
            val next = intent ?: return@repeat
            intent = null
            @Suppress("UNCHECKED_CAST")
            val type = runCatching { Class.forName(next.component!!.className) as Class<out Activity> }
                .getOrElse { error("${next.component!!.className} is not in the build yet (README, Start)") }
            println("launch ${type.name}")
            val current = Robolectric.buildActivity(type, next).setup()
            controller = current
            intent = awaitNextStart(current.get(), app)
        }
        val activity = controller!!.get()
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val out = File("target/start.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("shows ${activity.javaClass.name} ${view.width}x${view.height} -> ${out.path}")
        server.close()
    }

    /** Runs the main looper (and gives background work time) until [activity] starts another one. */
    private fun awaitNextStart(activity: Activity, app: android.app.Application): Intent? {
        val deadline = System.currentTimeMillis() + WAIT_MS
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            val started = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            if (started?.component != null) return started
            if (!activity.isFinishing) {
                // A screen that stays is where the start lands, once it had a moment to route.
                if (System.currentTimeMillis() > deadline - WAIT_MS / 2) return null
            }
            Thread.sleep(50)
        }
        return null
    }

    private companion object {
        const val MAX_HOPS = 4
        const val WAIT_MS = 4_000L
    }
}
