/*
 * Builds one annotated string from string resources and shows it in a single Text, so the links
 * are clickable spans inside the paragraph rather than separate widgets. Taps are handled by each
 * span's LinkAnnotation.Clickable listener, and both links share one underlined style in the
 * theme's info colour while the rest of the text uses the tertiary colour.
 */
package com.jalnoria.android.setting

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import com.jalnoria.android.base.ui.theme.JalnoriaTheme
import com.jalnoria.android.chat.R

/**
 * Centred footer: the [prompt] text followed by an underlined [link] that calls [onClick].
 * When [onTest] is non-null, a separator and a "notification test" link that calls it
 * are appended.
 */
@Composable
internal fun SetupGuideFooter(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onTest: (() -> Unit)? = null,
    @StringRes prompt: Int = R.string.background_connection_guide_prompt,
    @StringRes link: Int = R.string.background_connection_guide_link,
) {
    val colors = JalnoriaTheme.colors
    val linkStyles = TextLinkStyles(
        SpanStyle(textDecoration = TextDecoration.Underline, color = colors.textInfo)
    )
    val text = buildAnnotatedString {
        append(stringResource(prompt))
        // The tag string only labels the annotation. The listener lambda is what calls onClick
        // when the link segment is tapped.
        withLink(LinkAnnotation.Clickable("setup_guide", linkStyles) { onClick() }) {
            append(stringResource(link))
        }
        // With onTest null the text ends after the guide link. Otherwise the separator and then
        // the test link follow, in that order.
        if (onTest != null) {
            append(stringResource(R.string.notification_test_link_separator))
            withLink(LinkAnnotation.Clickable("notification_test", linkStyles) { onTest() }) {
                append(stringResource(R.string.notification_test_link))
            }
        }
    }
    // The caller's modifier is extended, so fillMaxWidth plus 32dp top and 24dp bottom padding
    // apply on top of it. Full width lets TextAlign.Center centre the lines across the whole
    // available width.
    Text(
        text = text,
        style = JalnoriaTheme.typography.p3,
        color = colors.textTertiary,
        textAlign = TextAlign.Center,
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 32.dp, end = 0.dp, bottom = 24.dp),
    )
}
