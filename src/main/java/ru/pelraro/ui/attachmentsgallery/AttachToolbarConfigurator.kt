/*
 * Contract for filling a toolbar from one attachment's AttachInformation.
 */
package ru.pelraro.ui.attachmentsgallery

import ru.pelraro.logic.content.AttachInformation

internal interface AttachToolbarConfigurator {
    fun configure(info: AttachInformation)
}
