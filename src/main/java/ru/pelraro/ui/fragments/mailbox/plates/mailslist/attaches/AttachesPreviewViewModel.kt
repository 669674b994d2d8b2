/*
 * Immutable snapshot of preview items, where nulls are placeholders, and the saved horizontal
 * offset.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches

import ru.pelraro.logic.content.AttachInformation

data class AttachesPreviewViewModel(val attaches: List<AttachInformation?>,
                                    val scrollOffset: Int)
