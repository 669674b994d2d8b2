package ru.pelraro.data.cmd.database

import ru.pelraro.data.entities.BannersContent

/**
 * Narrows the banners contents read for a placement to those that may be shown.
 */
interface CollectionFilter {

    fun filter(collection: Collection<BannersContent>?): Collection<BannersContent>
}
