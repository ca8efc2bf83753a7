package com.jalnoria.android.setting.notificationtest

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.jalnoria.android.MainActivity
import com.jalnoria.android.base.notification.NotificationTestKind
import com.jalnoria.android.base.notification.NotificationTestOwner
import com.jalnoria.android.base.notification.NotificationTestRun
import com.jalnoria.android.base.notification.validNotificationTestId

/**
 * Explicit test coordinates carried by an alert's return action.
 *
 * Revalidated on read: a foreign intent must not be able to drive navigation.
 */
data class NotificationTestReturnRoute(
    val ownerId: String,
    val runId: String,
    val kind: NotificationTestKind,
) {
    /**
     * The data URI makes each route distinct. Intent.filterEquals compares data and categories but
     * not extras, so without it alerts for different runs could share one PendingIntent.
     */
    fun applyTo(intent: Intent): Intent = intent
        .addCategory(CATEGORY)
        .putExtra(OWNER, ownerId)
        .putExtra(RUN, runId)
        .putExtra(KIND, kind.name)
        .setData(Uri.parse("temptalk-internal://notification-test/return/$ownerId/$runId/${kind.name}"))

    companion object {
        const val CATEGORY = "com.jalnoria.android.category.NOTIFICATION_TEST_RETURN"
        private const val OWNER = "notification_test_owner"
        private const val RUN = "notification_test_run"
        private const val KIND = "notification_test_kind"

        fun of(run: NotificationTestRun) = NotificationTestReturnRoute(
            ownerId = run.owner.ownerId,
            runId = run.runId,
            kind = run.kind,
        )

        /** Strictly validates the shape the freshly posted notification will carry. */
        fun read(intent: Intent): NotificationTestReturnRoute? {
            if (!intent.hasCategory(CATEGORY)) return null
            val ownerId = intent.getStringExtra(OWNER)?.takeIf { validNotificationTestId(it) } ?: return null
            val runId = intent.getStringExtra(RUN)?.takeIf { validNotificationTestId(it) } ?: return null
            // Kind must equal an enum name exactly. A missing extra matches no entry and rejects
            // the intent.
            val kind = NotificationTestKind.entries.firstOrNull { it.name == intent.getStringExtra(KIND) } ?: return null

            // The data URI is rebuilt from the validated extras and must equal the incoming one,
            // so an intent whose extras and data disagree is rejected.
            return NotificationTestReturnRoute(ownerId = ownerId, runId = runId, kind = kind)
                .takeIf { it.applyTo(Intent()).data == intent.data }
        }

        /** Carries a valid route onto another return intent; anything else is ignored. */
        fun forward(from: Intent, to: Intent) {
            // If the source fails validation, `to` is left unchanged.
            read(from)?.applyTo(to)
        }

        /**
         * Stamps a return alert. A hosted owner routes the open through MainActivity;
         * otherwise the test activity itself is the target.
         */
        fun returnIntent(context: Context, run: NotificationTestRun): Intent {
            val target = if (run.owner.host == NotificationTestOwner.Host.HOSTED) {
                Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            } else {
                NotificationTestActivity.createIntent(context)
            }

            return of(run).applyTo(target)
        }
    }
}
