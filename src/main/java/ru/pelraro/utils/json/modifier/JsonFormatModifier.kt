package ru.pelraro.utils.json.modifier

import org.json.JSONObject

/**
 * Выбирает значение по ключу наибольшего приоритета.
 *
 * Имеет три поддерживаемых формата Json:
 *  1. Обычный:
 *      ```json
 *      {
 *          "key": "value"
 *      }
 *      ```
 *  2. Массив на основе обычного ключа:
 *      ```json
 *      {
 *          "key[0]": "value"
 *      }
 *      ```
 *  3. Объект на основе точки:
 *      ```json
 *      {
 *          "key.nestedKey": "value"
 *      }
 *      ```
 * При вложенности конструкций второго и третьего типа - каждый новой уровень считается приоритетнее.
 * Объекты с одинаковым ключом, как в примере ниже, объединяются:
 *  ```json
 *  {
 *      "key.nestedKey": "value",
 *      "key": {"x": 5}
 *  }
 *  ```
 *
 * При конфликте полей с одинаковым приоритетом на одном уровне бросает [DuplicateKeyException].
 */
class JsonFormatModifier {
    /**
     * Выполняет преобразование от json с разными типами ключей к "чистому" json, опираясь на описанные
     * [правила форматов][JsonFormatModifier]
     */
    fun modify(source: JSONObject): JSONObject {
        // The first pass resolves priorities and merges objects. The second drops priorities and
        // writes plain JSON. For example, {"k.x":1, "k":{"x":5}} gives {"k":{"x":1}} in either key
        // order, since "k.x" sets x at priority 1 and the plain object sets it at 0.
        return JsonToModelMapper()
            .map(source)
            .let { ModelToJsonMapper().map(it) }
    }
}
