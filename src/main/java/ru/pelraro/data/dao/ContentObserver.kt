package ru.pelraro.data.dao

/**
 * Told when stored content of one of its content types changes.
 */
interface ContentObserver {
    fun getContentTypes(): Array<String>

    fun onContentChanged()
}
