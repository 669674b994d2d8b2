package ru.pelraro.data.cache

/**
 * A selection of cached items: each equal and index condition must hold, no not-equal condition
 * may, each range condition bounds its field (inclusive); of the items that match, offset are
 * skipped and at most limit kept (0: no limit), as select does. A query of Any? serves every item
 * type.
 */
open class Query<in T>(val equalConditions: List<Pair<CacheIndexField, Any?>>,
                    val indexConditions: List<Pair<CacheIndexField, Any?>>,
                    val notEqualConditions: List<Pair<CacheIndexField, Any?>>,
                    val rangeConditions: List<Triple<CacheIndexField, Comparable<*>, Comparable<*>>>,
                    val offset: Int,
                    val limit: Int) {

    fun matches(item: T): Boolean =
            equalConditions.all { (field, value) -> field.valueOf(item) == value }
                    && indexConditions.all { (field, value) -> indexed(field, field.valueOf(item), value) }
                    && notEqualConditions.none { (field, value) -> field.valueOf(item) == value }
                    && rangeConditions.all { (field, from, to) -> inRange(field.valueOf(item), from, to) }

    /**
     * A text field's condition (TEXT, FROM, TO, SUBJECT) holds when a word of the item's text
     * starts with the value, as the text's TernarySearchTrieIndex finds it; another field's when
     * the values are equal.
     */
    private fun indexed(field: CacheIndexField, itemValue: Any?, value: Any?): Boolean {
        if (!field.isText || itemValue !is String || value !is String) {
            return itemValue == value
        }
        val index = TernarySearchTrieIndex<String>()
        index.addEntry(itemValue, itemValue)
        return index.findPrefix(value.lowercase()).isNotEmpty()
    }

    @Suppress("UNCHECKED_CAST")
    private fun inRange(value: Any?, from: Comparable<*>, to: Comparable<*>): Boolean =
            value != null && (from as Comparable<Any>) <= value && (to as Comparable<Any>) >= value
}

fun <T> Query<T>.select(items: Iterable<T>): List<T> {
    val selected = items.filter { matches(it) }.drop(offset)
    return if (limit > 0) selected.take(limit) else selected
}
