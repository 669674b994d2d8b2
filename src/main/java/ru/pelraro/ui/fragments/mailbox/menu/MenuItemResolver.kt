/*
 * Base for one menu item's rule: subclasses must answer isEnabled, and may supply a title or
 * show-as-action value. A null from either leaves the menu's own value unchanged.
 */
package ru.pelraro.ui.fragments.mailbox.menu

import android.content.Context
import ru.pelraro.logic.content.impl.CommonDataManager

abstract class MenuItemResolver<ResolveContext>(
    val context: Context,
) {
    /**
     * Created on first use, so resolvers that never touch it never create a CommonDataManager.
     */
    protected val dataManager: CommonDataManager by lazy {
        CommonDataManager.from(context)
    }

    abstract fun isEnabled(context: ResolveContext): Boolean
    open fun getTitle(context: ResolveContext): CharSequence? = null
    open fun getShowAsAction(context: ResolveContext): Int? = null
}
