package ru.pelraro.utils.json.modifier

/**
 * Упрощенное представление Json Array
 *
 * Содержит два типа элементов [solidValues] и [strictValues], последние имеют больший приоритет,
 * а в [strictValues] передается значение и индекс полученный из ключа ([ArrayIndexKey.index]).
 */
internal class JsonArray {
    private val solidValues: MutableMap<Int, Any> = mutableMapOf()
    private val strictValues: MutableMap<Int, Any> = mutableMapOf()
    /**
     * The same index given twice keeps the last value.
     */
    fun addStrictValue(index: Int, value: Any) {
        strictValues[index] = value
    }

    fun addSolidValue(index: Int, value: Any) {
        solidValues[index] = value
    }

    /**
     * Sorted by index, so "k[3]" then "k[0]" give index 0 first, then 3, with no gap left.
     */
    fun getStrictValues(): Collection<Any> {
        return strictValues.toSortedMap().values
    }

    fun getSolidValues(): Collection<Any> {
        return solidValues.toSortedMap().values
    }

    fun hasSolidValues(): Boolean {
        return solidValues.isNotEmpty()
    }
}
