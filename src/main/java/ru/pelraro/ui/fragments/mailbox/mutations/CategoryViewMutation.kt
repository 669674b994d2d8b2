/*
 * Implements Mutation for the category plate. It applies when the host reports the category as
 * shown, apply asks the host to show it, and revert does nothing.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

class CategoryViewMutation(override val priority: Int,
                           private val host: Host) : Mutation {

    override fun isApplicable() = host.isCategoryShown()

    override fun apply() {
        host.showCategory()
    }

    override fun revert() {

    }

    interface Host {
        /**
         * These defaults chain down to false, so the mutation never applies for a host that
         * overrides none of them.
         */
        fun isCategoryShown(): Boolean = isChangeCategoryPlateVisible()
        fun showCategory() = updateCategoryPlate()

        // The names the letter screen answers under.
        fun isChangeCategoryPlateVisible(): Boolean = false
        fun updateCategoryPlate() {}
    }
}
