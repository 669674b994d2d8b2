/*
 * Declares a class with no members and an empty companion object.
 */
package ru.pelraro.calleridentification.database

class CallersDbUpdateScheduler {
    companion object {

    }
}
