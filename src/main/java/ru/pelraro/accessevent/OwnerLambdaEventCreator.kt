/*
 * Wraps a receiver lambda as an EventCreator that builds the event by running the lambda on the
 * given owner.
 */
package ru.pelraro.accessevent

import java.io.Serializable

import ru.pelraro.logic.content.EventCreator

internal class OwnerLambdaEventCreator<T, P, E> (
        private val function: EventOwner<T>.() -> E
) : EventCreator<EventOwner<T>, Serializable, E> {
    override fun create(eventOwner: EventOwner<T>, params: Serializable?): E {
        // The params argument is ignored, so only the owner feeds the lambda.
        return function(eventOwner)
    }
}
