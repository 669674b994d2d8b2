/*
 * Collects equal, index, not-equal and range conditions, plus offset and limit, in a mutable
 * Builder. build() copies each list with toList() into a Query of Any?, so later builder calls
 * leave a built query unchanged. A Query of Any? can select items of any type.
 */
package ru.pelraro.data.cache

/**
 * A query built condition by condition.
 */
class IndexQuery private constructor(builder: Builder) : Query<Any?>(builder.equal.toList(), builder.index.toList(),
        builder.notEqual.toList(), builder.range.toList(), builder.offset, builder.limit) {

    /**
     * The secondary constructor starts the builder with one equal condition, and and() is another
     * name for equal().
     */
    class Builder() {
        internal val equal = ArrayList<Pair<CacheIndexField, Any?>>()
        internal val index = ArrayList<Pair<CacheIndexField, Any?>>()
        internal val notEqual = ArrayList<Pair<CacheIndexField, Any?>>()
        internal val range = ArrayList<Triple<CacheIndexField, Comparable<*>, Comparable<*>>>()
        /**
         * Query.select first skips this many of the matching items and then applies the limit.
         */
        internal var offset = 0
        /**
         * A limit of 0 keeps all matches, because select applies take() only when the limit is
         * above 0.
         */
        internal var limit = 0

        constructor(field: CacheIndexField, value: Any?) : this() {
            equal(field, value)
        }

        fun equal(field: CacheIndexField, value: Any?) = apply { equal.add(field to value) }

        fun and(field: CacheIndexField, value: Any?) = equal(field, value)

        fun indexEqual(field: CacheIndexField, value: Any?) = apply { index.add(field to value) }

        fun notEqual(field: CacheIndexField, value: Any?) = apply { notEqual.add(field to value) }

        fun range(field: CacheIndexField, from: Comparable<*>, to: Comparable<*>) = apply { range.add(Triple(field, from, to)) }

        fun offset(offset: Int) = apply { this.offset = offset }

        fun limit(limit: Int) = apply { this.limit = limit }

        fun build() = IndexQuery(this)
    }
}
