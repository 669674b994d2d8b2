/*
 * Builds the toolbar action menu shown for messages in a thread. Which actions appear depends on
 * the thread view action mode in the configuration, on whether archiving is enabled in the data
 * manager and on excludeItems; each item's click calls the matching method on the listener.
 */
package ru.pelraro.ui.fragments.view

import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.BarPlace
import ru.pelraro.logic.content.PredefinedMenuAction
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.ActionMenu
import ru.pelraro.ui.fragments.mailbox.ActionMenuBuilder

class ActionMenuFactory {

    @SuppressWarnings("checkstyle:ParameterNumber")
    fun createMessagesInThreadToolbar(dataManager: CommonDataManager, listener: ThreadActionListener, configuration: Configuration, excludeItems: Boolean): ActionMenu {
        val builder = ActionMenuBuilder(configuration, BarPlace.MESSAGES_IN_THREAD_TOOLBAR)
        val groupMode = configuration.threadViewActionMode
        if (groupMode.needShowFlagOnToolbar() && !excludeItems) {
            builder.addItem(PredefinedMenuAction.FLAG.action, ActionMenu.VisibilityType.ALWAYS_SHOWN) {
                listener.onToggleFlagAction()
            }
        }
        if (groupMode.needShowFunctionOnToolbar() && !excludeItems) {
            // The chained call adds spam right after move, so the two always appear together.
            builder.addItem(PredefinedMenuAction.MOVE.action, ActionMenu.VisibilityType.ALWAYS_SHOWN) {
                listener.onMoveAction()
            }
                .addItem(PredefinedMenuAction.SPAM.action, ActionMenu.VisibilityType.ALWAYS_SHOWN) {
                    listener.onSpamAction()
                }

            // Archive sits between spam and delete only when the data manager enables it.
            if (dataManager.isGoogleArchiveEnabled) {
                builder.addItem(PredefinedMenuAction.ARCHIVE.action, ActionMenu.VisibilityType.ALWAYS_SHOWN) {
                    listener.onArchiveAction()
                }
            }
            builder.addItem(PredefinedMenuAction.DELETE.action, ActionMenu.VisibilityType.ALWAYS_SHOWN) {
                listener.onDeleteAction()
            }
        }
        return builder.build()
    }
}
