/*
 * Collects the actions a screen supports through addItem. build then lays them out in the order
 * the configuration gives for this bar place, or in registration order when no order is set. An
 * ordered layout assigns visibility by group, overriding what addItem was given, and skips
 * configured names that were never added. buildItem derives the ids in both cases.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.BarPlace

/**
 * Builds action menu depending on config and supported menu items
 */
class ActionMenuBuilder(
    private val configuration : Configuration,
    private val barPlace: BarPlace
) {

    private val supportedItems = mutableListOf<SupportedItem>()

    fun addItem(
        action: ActionMenu.Action,
        visibilityType: ActionMenu.VisibilityType,
        callback: () -> Unit
    ) : ActionMenuBuilder {
        supportedItems.add(SupportedItem(action, emptyList(), visibilityType, callback))
        return this
    }

    fun build() : ActionMenu {
        val order = configuration.barActionsOrders[barPlace]
        val items = order?.let {
            buildFromOrder(order)
        } ?: buildDefaultItems()
        return ActionMenu(items)
    }

    private fun buildFromOrder(
        order: Configuration.BarActionsOrder
    ): List<ActionMenu.Item> {
        val resultList = mutableListOf<ActionMenu.Item>()
        // One counter runs through all three groups so that ids stay unique across them.
        var itemId = 0
        itemId = appendActions(order.primaryActions, ActionMenu.VisibilityType.ALWAYS_SHOWN, resultList, itemId)
        itemId = appendActions(order.secondaryActions, ActionMenu.VisibilityType.IF_ROOM, resultList, itemId)
        appendActions(order.overflowActions, ActionMenu.VisibilityType.ALWAYS_HIDDEN, resultList, itemId)
        return resultList
    }

    private fun appendActions(
        actions: List<ActionMenu.Action>,
        visibilityType: ActionMenu.VisibilityType,
        resultList: MutableList<ActionMenu.Item>,
        startIndex: Int
    ) : Int {
        var itemId = startIndex
        // The counter goes up before buildItem adds one more, so with startIndex 0 the first
        // matched action gets id 2 and the next gets 3; names with no match use no id.
        actions.forEach { action ->
            findAndInvoke(action.name) { supportedItem ->
                itemId++
                resultList.add(buildItem(itemId, supportedItem, visibilityType))
            }
        }
        return itemId
    }

    /**
     * Runs function on the first registered item whose action name matches and then stops; later
     * items with the same name are never used.
     */
    private fun findAndInvoke(name: String, function: (SupportedItem) -> Unit) {
        supportedItems.forEach {
            if (it.action.name == name) {
                function(it)
                return
            }
        }
    }

    /**
     * Ids here are index plus one, so the first registered item gets id 1.
     */
    private fun buildDefaultItems() =
        supportedItems.mapIndexed { index,item ->
            buildItem(index, item, item.visibilityType)
        }

    private fun buildItem(index: Int, item: SupportedItem, visibilityType: ActionMenu.VisibilityType): ActionMenu.Item {
        val id = index + 1
        // A sub-item's id is its parent id times ten plus its position counted from one, so parent
        // 3's second sub-item gets 32. Items added through addItem have no sub-items.
        val subItems = item.subItems.mapIndexed { subItemIndex, subItem ->
            ActionMenu.Item(id * 10 + subItemIndex + 1, subItem.action, emptyList(), ActionMenu.VisibilityType.ALWAYS_SHOWN, subItem.callback)
        }
        return ActionMenu.Item(id, item.action, subItems, visibilityType, item.callback)
    }

    private data class SupportedItem(
        val action: ActionMenu.Action,
        val subItems: List<SupportedSubItem>,
        val visibilityType: ActionMenu.VisibilityType,
        val callback: () -> Unit
    )

    private data class SupportedSubItem(
        val action: ActionMenu.Action,
        val callback: () -> Unit
    )
}
