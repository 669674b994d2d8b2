/*
 * Hot event stream: publishEvent pushes into a PublishSubject, so subscribers see only events
 * published after they subscribe.
 */
package com.vk.auth.main

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

internal class AuthEventsBus<T : Any> {

    private val subject: PublishSubject<T> = PublishSubject.create()
    val events: Observable<T>
        get() = subject

    fun publishEvent(event: T) {
        subject.onNext(event)
    }
}
