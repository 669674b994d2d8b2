/*
 * Keeps banner contents whose location targets at least one of the given folder ids and excludes
 * none of them; a null collection becomes empty, and an empty id set keeps every item.
 */
package ru.pelraro.data.cmd.database

import ru.pelraro.data.entities.BannersContent

internal class AdLocationFolderCollectionFilter(private val ids: Collection<Long>) : CollectionFilter {

    override fun filter(collection: Collection<BannersContent>?): Collection<BannersContent> {
        if (ids.isEmpty()) {
            return collection.orEmpty()
        }
        return collection.orEmpty().filter { bannersContent ->
            val folderFilter = bannersContent.location.filter.orEmpty()
            val folderExclude = bannersContent.location.exclude.orEmpty()
            // An empty filter or exclude list sets no constraint; for example, ids {3} with filter
            // [1,3] and exclude [5] keeps the item, while exclude [3] drops it.
            val filter = folderFilter.isEmpty() || folderFilter.intersect(ids).isNotEmpty()
            val exclude = folderExclude.isEmpty() || folderExclude.intersect(ids).isEmpty()
            filter && exclude
        }
    }
}
