package ru.pelraro.utils.json.modifier

internal class JsonObject {
    /**
     * Набор полей, из которого выбирает последнее их них с наибольшим приоритетом
     */
    private val fields: MutableMap<String, JsonField> = mutableMapOf()

    /**
     * Добавления последнего поля по ключу с каким-то приоритетом, если это поле уже существует, перезапишет
     */
    fun putField(key: String, value: Any, priority: Int) {
        // Overwrites regardless of priority, so callers must compare priorities before calling.
        fields[key] = JsonField(value, priority)
    }

    fun getField(key: String): JsonField? {
        return fields[key]
    }

    fun getEntries(): Set<Map.Entry<String, JsonField>> {
        return fields.entries
    }
}
