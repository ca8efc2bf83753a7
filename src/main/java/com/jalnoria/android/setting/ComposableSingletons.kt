/*
 * Holds composable lambdas in a nested object so the settings test screen and its parts can be
 * rendered as previews without any real behaviour behind them. The fields build on one another:
 * the section preview wraps the rows preview, and the rows preview reuses the count field preview
 * as extra content. Each body runs only when composed, so the fields can refer to one another in
 * any declaration order.
 */
package com.jalnoria.android.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jalnoria.android.base.ui.theme.JalnoriaTheme

object ComposableSingletons {
    object TestScreenKt {
        /**
         * Every callback is an empty lambda, so taps do nothing; onCreateGroupsClick takes two
         * arguments, and both are ignored.
         */
        internal val testScreenPreview: @Composable () -> Unit = {
            TestScreen(
                onBackClick = {},
                onCreateGroupsClick = { _, _ -> },
                onSendMessageClick = {},
                onBatchSendClick = {},
                onToggleSync = {},
                onControlCenterClick = {},
                onResetAllClick = {},
                onSendNotificationClick = {}
            )
        }

        /**
         * The value is fixed and onValueChange discards input, so the field always renders the
         * same state here, with "50" passed as the placeholder.
         */
        internal val countFieldPreview: @Composable () -> Unit = {
            NumberInputField(
                value = "",
                onValueChange = { },
                placeholder = "50"
            )
        }

        /**
         * This reads messageTestRowsPreview, which is declared further down. That is safe because the body only
         * runs when composed, after the object has finished initializing.
         */
        internal val messageTestSectionPreview: @Composable () -> Unit = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(JalnoriaTheme.colors.background)
                    .padding(JalnoriaTheme.spacing.insetLarge)
            ) {
                TestSection("Message Test", messageTestRowsPreview)
            }
        }

        /**
         * The first row gets countFieldPreview as its extra content.
         */
        internal val messageTestRowsPreview: @Composable () -> Unit = {
            TestRowItem(
                label = "Create Test Groups",
                onClick = {},
                additionalContent = countFieldPreview
            )
            HorizontalDivider(color = JalnoriaTheme.colors.divider)
            TestRowItem(label = "Send Message to All Groups", onClick = {})
        }

        /**
         * Places two number fields side by side, spaced by the theme's inlineMedium, so their
         * states can be compared in one preview.
         */
        internal val countFieldStatesPreview: @Composable () -> Unit = {
            Row(
                modifier = Modifier
                    .background(JalnoriaTheme.colors.background)
                    .padding(JalnoriaTheme.spacing.insetLarge),
                horizontalArrangement = Arrangement.spacedBy(JalnoriaTheme.spacing.inlineMedium)
            ) {
                NumberInputField(
                    value = "",
                    onValueChange = { },
                    placeholder = "50"
                )
                // The same field holding "100" contrasts with the empty one before it.
                NumberInputField(
                    value = "100",
                    onValueChange = { },
                    placeholder = "50"
                )
            }
        }
    }
}
