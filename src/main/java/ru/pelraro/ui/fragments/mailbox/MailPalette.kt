/*
 * Carries a dark-theme flag with background and link colors, and is Serializable.
 */
package ru.pelraro.ui.fragments.mailbox

import java.io.Serializable

data class MailPalette(val darkThemeEnabled : Boolean,
                       val colorBg: Int,
                       val colorLink: Int) : Serializable
