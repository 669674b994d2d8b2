/*
 * Keeps the base descriptor's equality and hashing and only makes copies, through ThreadModel's
 * copy constructor.
 */
package ru.pelraro.logic.eventcache.descriptor

import ru.pelraro.data.entities.ThreadModel

class ThreadModelDescriptor : BaseFieldDescriptor<ThreadModel>() {
    override fun copy(item: ThreadModel) = copyThreadModel(item)

    fun copyThreadModel(threadModel: ThreadModel) = ThreadModel(threadModel)
}
