package ru.pelraro.data.dao

import android.database.DataSetObserver

/**
 * A data set observer of the stored content of the given content types (as the mail content
 * provider names them).
 */
open class ResourceObserver(vararg contentTypes: String) : DataSetObserver() {

    val contentTypes: Array<out String> = contentTypes

    fun observes(contentType: String?): Boolean = contentType != null && contentTypes.contains(contentType)
}
