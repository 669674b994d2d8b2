/*
 * Reads the attachment preview section of the config DTO and builds MailsListAttachPreviewsConfig
 * from a folder mode and a set of custom folders. The mode string is mapped to an enum, and the
 * folder list becomes a set, so repeated folder names appear only once.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOMailsListAttachPreviewsMapper : DTOMapper<DTOConfiguration.Config, Configuration.MailsListAttachPreviewsConfig> {

    fun toAttachPreviewsConfig(from: DTOConfiguration.Config) = map(from)

    override fun map(from: DTOConfiguration.Config): Configuration.MailsListAttachPreviewsConfig {
        val template = from.mailsListAttachesPreview
        val enabledFoldersState = parseEnabledFoldersState(template.enabledInFolder)
        val customFolders = template.attachPreviewsCustomFolders.toSet()
        return Configuration.MailsListAttachPreviewsConfig(enabledFoldersState, customFolders)
    }

    /**
     * Matching is exact and case-sensitive: "all" gives ALL and "custom_folders" gives
     * CUSTOM_FOLDERS, while any other value, such as "All", turns previews off with NONE.
     */
    private fun parseEnabledFoldersState(state: String): Configuration.MailsListAttachPreviewsConfig.EnabledFoldersState {
        return when (state) {
            "all" -> Configuration.MailsListAttachPreviewsConfig.EnabledFoldersState.ALL
            "custom_folders" -> Configuration.MailsListAttachPreviewsConfig.EnabledFoldersState.CUSTOM_FOLDERS
            else -> Configuration.MailsListAttachPreviewsConfig.EnabledFoldersState.NONE
        }
    }
}
