/*
 * Keeps two composable lambdas as values of an object, so each is built once and reused rather
 * than recreated on every recomposition.
 */
package com.jalnoria.android.migration.v2.transfer.link

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalnoria.android.R
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.migration.ui.component.MigrationIconTile

internal object ComposableSingletons {
    object LinkLoginScreenKt {
        /**
         * Draws the desktop-device icon tile and takes no parameters.
         */
        internal val `lambda$934073129`: @Composable () -> Unit = { MigrationIconTile(iconRes = R.drawable.migration_ic_device_desktop) }

        /**
         * Its RowScope receiver lets it be called only inside a row scope; the string is resolved
         * during composition.
         */
        internal val `lambda$13432517`: @Composable RowScope.() -> Unit = @Composable {
            Text(
                text = stringResource(R.string.migration_s1_calculating),
                color = JalnoriaTheme.colors.textTertiary,
                style = JalnoriaTheme.typography.p3,
            )
        }
    }
}
