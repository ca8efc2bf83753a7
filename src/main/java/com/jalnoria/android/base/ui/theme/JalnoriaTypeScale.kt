/*
 * Defines named text styles, each built by step from a size, a line height and a weight. As a data
 * class, any style can be replaced through a constructor argument or copy while the others keep
 * their defaults.
 */
package com.jalnoria.android.base.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * h4 is the only Bold entry. p0 to p4 reuse the size and height pairs of h3 to h7 with Normal
 * weight instead of Medium.
 */
data class JalnoriaTypeScale(
    // Headings
    val h1: TextStyle = step(32, 40, FontWeight.Medium),
    val h2: TextStyle = step(28, 36, FontWeight.Medium),
    val h3: TextStyle = step(24, 32, FontWeight.Medium),

    // Display
    val h4: TextStyle = step(20, 28, FontWeight.Bold),
    val h5: TextStyle = step(16, 24, FontWeight.Medium),
    val h6: TextStyle = step(14, 20, FontWeight.Medium),
    val h7: TextStyle = step(12, 16, FontWeight.Medium),

    // Body
    val p0: TextStyle = step(24, 32, FontWeight.Normal),
    val p1: TextStyle = step(20, 28, FontWeight.Normal),
    val p2: TextStyle = step(16, 24, FontWeight.Normal),
    val p3: TextStyle = step(14, 20, FontWeight.Normal),
    val p4: TextStyle = step(12, 16, FontWeight.Normal),
    val p5: TextStyle = step(10, 14, FontWeight.Normal),

    // Note
    val footnote: TextStyle = step(13, 18, FontWeight.Normal), // 备注：介于p3与p4之间
)
