/*
 * Turns a JSON array of folder objects into id/parent Elements for BaseNestingLevelsCalculation to
 * compute nesting levels from.
 */
package ru.pelraro.data.cmd.server.parser

import org.json.JSONArray
import org.json.JSONException

internal class NestingFoldersLevelCalculation(private val folders: JSONArray) : BaseNestingLevelsCalculation() {

    @Throws(JSONException::class)
    override fun loadElements(): List<Element> {
        val list = ArrayList<Element>()
        // Elements keep array order. An entry without "id" or "parent" throws JSONException to the
        // caller.
        for (i in 0 until folders.length()) {
            val folder = folders.getJSONObject(i)
            val parentId = folder.getLong("parent")
            // a parent of -1 means the folder has no parent
            list.add(BaseNestingLevelsCalculation.Element(folder.getLong("id"), if (parentId == -1L) null else parentId))
        }
        return list
    }
}
