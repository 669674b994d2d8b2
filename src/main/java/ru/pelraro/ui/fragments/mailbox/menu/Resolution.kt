/*
 * Immutable snapshot of menu decisions keyed by item id. Builder produces it by asking each
 * resolver in turn, and countEnabled summarizes it.
 */
package ru.pelraro.ui.fragments.mailbox.menu

data class Resolution(val items: Map<Int, Item>) {
    /**
     * action carries a MenuItem show-as-action value, or null to keep the existing one.
     */
    data class Item(val isEnabled: Boolean, val title: CharSequence?, val action: Int?)

    /**
     * Returns how many items are enabled, with 0 for an empty map.
     */
    fun countEnabled(): Int {
        return items.takeIf { it.isNotEmpty() }?.count {
            it.value.isEnabled
        } ?: 0
    }

    open class Builder<ResolutionContext> {

        /**
         * The output follows the iteration order of resolvers, one entry per key.
         */
        fun resolve(resolvers: Map<Int, MenuItemResolver<ResolutionContext>>, context: ResolutionContext): Resolution {
            return Resolution(resolvers.map { (id, resolver) ->
                id to if (resolver.isEnabled(context)) {
                    Item(
                        isEnabled = true,
                        title = resolver.getTitle(context),
                        action = resolver.getShowAsAction(context)
                    )
                } else {
                    // A disabled item never calls getTitle or getShowAsAction, so those methods
                    // may assume isEnabled returned true.
                    Item(isEnabled = false, title = null, action = null)
                }
            }.toMap())
        }
    }
}
