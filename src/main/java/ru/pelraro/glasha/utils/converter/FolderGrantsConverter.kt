/*
 * Turns a list of grant enums into a JSON array string using Gson.
 */
package ru.pelraro.glasha.utils.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.pelraro.glasha.domain.enums.GrantsEnum
import java.lang.reflect.Type

class FolderGrantsConverter {

    /**
     * The TypeToken keeps the element type, which would otherwise be lost to erasure.
     */
    private val type: Type = object : TypeToken<List<GrantsEnum>>() {}.type

    fun toJson2(grants: List<GrantsEnum>): String {
        // Gson writes each enum by its constant name unless it is annotated otherwise.
        return Gson().toJson(grants, type)
    }
}
