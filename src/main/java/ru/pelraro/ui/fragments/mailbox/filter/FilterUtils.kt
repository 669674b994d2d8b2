package ru.pelraro.ui.fragments.mailbox.filter

/**
 * Questions asked of the selected mail list filter.
 */
object FilterUtils {

    /**
     * The default filter lists the folder itself; a missing filter counts as the default.
     */
    @JvmStatic
    fun isDefaultFilter(filter: Filter?) = filter == null || filter.isDefault

    /**
     * Extra filters need the extra filters feature.
     */
    @JvmStatic
    fun isExtraFilter(filter: Filter?) = filter != null && filter.isExtra

    /**
     * A filtered list is a search result, edited through the folder itself: only the default
     * filter allows edit mode.
     */
    @JvmStatic
    fun isEditModeAllowed(filter: Filter?) = isDefaultFilter(filter)
}
