/*
 * A simple event bus built on an RxJava PublishSubject, with one shared untyped instance.
 */
package com.vk.superapp.browser.utils

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxBus<T : Any> {

    companion object {
        private val sharedInstance = RxBus<Any>()

        val instance
            get() = sharedInstance
    }

    /**
     * A PublishSubject replays nothing, so subscribers get only the events published after they
     * subscribe.
     */
    private val subject = PublishSubject.create<T>()

    fun getEvents(): Observable<T> {
        return subject
    }

    fun publishEvent(event: T) {
        subject.onNext(event)
    }
}
