/*
 * Builds the action order for the toolbar of messages in a thread from the bar actions section,
 * keyed by BarPlace. Only MESSAGES_IN_THREAD_TOOLBAR is ever filled. A null section, or one with
 * all three flags off, yields an empty map. Each group's action names become predefined menu
 * actions, and unrecognised names are skipped.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.BarPlace
import ru.pelraro.logic.content.PredefinedMenuAction
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.ui.fragments.mailbox.ActionMenu

/**
 * Extract BarActions from DTO
 */

class DTOBarActionsMapper : DTOMapper<DTOConfiguration.Config.BarActions, Map<BarPlace, Configuration.BarActionsOrder>> {
    /**
     * The parameter is nullable, so a missing section returns an empty map instead of failing.
     */
    override fun map(actions: DTOConfiguration.Config.BarActions?): Map<BarPlace, Configuration.BarActionsOrder> {
        val result = HashMap<BarPlace, Configuration.BarActionsOrder>()

        actions?.let {
            if (shouldShowThreadActions(it.messagesInThread)) {
                result[BarPlace.MESSAGES_IN_THREAD_TOOLBAR] = it.messagesInThread.toBarActionsOrder()
            }
        }

        return result
    }

    /**
     * True when any of the three flags is set. The flags only decide whether the entry is created;
     * toBarActionsOrder copies all three lists whatever their flags say.
     */
    private fun shouldShowThreadActions(config: DTOConfiguration.Config.BarActions.MessagesInThread): Boolean {
        return config.isAlwaysShownEnabled || config.isIfRoomEnabled || config.isAlwaysHiddenEnabled
    }

    private fun DTOConfiguration.Config.BarActions.MessagesInThread.toBarActionsOrder(): Configuration.BarActionsOrder {
        return Configuration.BarActionsOrder(
                this.alwaysShown.toActionMenuList(),
                this.ifRoom.toActionMenuList(),
                this.alwaysHidden.toActionMenuList())
    }

    private fun List<String>.toActionMenuList(): List<ActionMenu.Action> {
        return mapNotNull(::findPredefinedAction)
    }

    /**
     * Names match exactly and with case, so "Delete" maps to null and is dropped.
     */
    private fun findPredefinedAction(actionName: String): ActionMenu.Action? = when (actionName) {
        "delete" -> PredefinedMenuAction.DELETE.action
        "archive" -> PredefinedMenuAction.ARCHIVE.action
        "spam" -> PredefinedMenuAction.SPAM.action
        "flag" -> PredefinedMenuAction.FLAG.action
        "move" -> PredefinedMenuAction.MOVE.action
        else -> null
    }
}
