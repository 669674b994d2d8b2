/*
 * Fans each log call out to every registered target, and releasing the collection releases and
 * then drops all of them.
 */
package com.vk.log.internal.target

import com.vk.log.L
import java.util.concurrent.CopyOnWriteArraySet

class CollectionTargets : LogTarget() {
    /**
     * A copy-on-write set ignores duplicates by equals and lets log iterate over a snapshot, so
     * targets may be added or removed while a message is being delivered.
     */
    val targets: MutableSet<LogTarget> = CopyOnWriteArraySet<LogTarget>()

    fun remove(target: LogTarget) = targets.remove(target)
    fun add(target: LogTarget): Boolean {
        // The build type is fixed to "release" here, so this check never fires
        if (target === this && "release" == "debug") {
            throw RuntimeException("Can't add the same ${CollectionTargets::class.java.simpleName} to collection")
        }
        return targets.add(target)
    }

    fun clearAll() {
        // Each child is released before the set is emptied.
        targets.forEach {
            it.release()
        }
        targets.clear()
    }

    val isEmpty: Boolean
        get() = targets.isEmpty()

    override fun log(type: L.LogType, tag: String?, message: String?) {
        targets.forEach {
            it.log(type, tag, message)
        }
    }

    override fun release() {
        clearAll()
    }

    companion object
}
