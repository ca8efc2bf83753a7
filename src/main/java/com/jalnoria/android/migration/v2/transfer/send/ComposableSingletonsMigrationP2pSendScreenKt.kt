/*
 * Holds fixed pieces of Compose content for a send-migration screen as lambdas stored in vars: a
 * vertically centered spinner, two result bodies, a network message, an inline "calculating" row
 * and a desktop device icon tile. None of the lambdas captures parameters or state, so each one
 * draws the same content from string and drawable resources every time it runs.
 */
package com.jalnoria.android.migration.v2.transfer.send

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalnoria.android.R
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.migration.ui.component.MigrationBodyText
import com.jalnoria.android.migration.ui.component.MigrationIconTile
import com.jalnoria.android.migration.ui.component.MigrationResultBody

internal object `ComposableSingletons$MigrationP2pSendScreenKt` {
  /**
   * Both spacers take weight 1, so they split the column's free height equally and the spinner
   * sits at its vertical center.
   */
  internal var `lambda$1623987533`: @Composable (ColumnScope.() -> Unit) = {
    Spacer(modifier = Modifier.weight(weight = 1f))
    CircularProgressIndicator()
    Spacer(modifier = Modifier.weight(weight = 1f))
  }

  internal var `lambda$1634364556`: @Composable (ColumnScope.() -> Unit) = {
    MigrationResultBody(text = stringResource(id = R.string.migration_p2_sender_transferred_body))
  }

  internal var `lambda$163132275`: @Composable (ColumnScope.() -> Unit) = {
    MigrationBodyText(text = stringResource(id = R.string.migration_r2_network))
  }

  /**
   * The legacy app name is resolved first and passed as the format argument of the outer body
   * string.
   */
  internal var `lambda$948296579`: @Composable (ColumnScope.() -> Unit) = {
    MigrationResultBody(text = stringResource(R.string.migration_p2_old_app_body,
        stringResource(id = R.string.migration_app_name_legacy)
    ))
  }

  internal var `lambda$_113498856`: @Composable (ColumnScope.() -> Unit) = {
    Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
      // The 16dp size and 2dp stroke keep the spinner roughly line-sized beside the p3 text, and
      // the row centers the two vertically.
      CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
      Spacer(modifier = Modifier.width(10.dp))
      Text(text = stringResource(id = R.string.migration_s1_calculating), style = JalnoriaTheme.typography.p3, color = JalnoriaTheme.colors.textTertiary)
    }
  }

  /**
   * This lambda has no ColumnScope receiver, so it can be used in any composable slot, not only
   * inside a Column.
   */
  internal var `lambda$_579547075`: @Composable (() -> Unit) = {
    MigrationIconTile(iconRes = R.drawable.migration_ic_device_desktop)
  }
}
