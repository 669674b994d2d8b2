// Stand-in for the VK Connect SDK's ask-password screen and its event bus (outside SDK, not
// served): the stand-in offers no password screen, so asking ends at once as cancelled.
package com.vk.auth.ui.askpassword

import io.reactivex.Observable
import io.reactivex.subjects.ReplaySubject

sealed class AskPasswordEvent

class ValidationDone(val newToken: String) : AskPasswordEvent()

object ValidationCancelled : AskPasswordEvent()

class AskPasswordBus {

    // The last event is kept, so a reader that subscribes after the screen answered still gets it.
    private val subject = ReplaySubject.createWithSize<AskPasswordEvent>(1)

    val events: Observable<AskPasswordEvent>
        get() = subject

    fun post(event: AskPasswordEvent) {
        subject.onNext(event)
    }
}

val askPasswordBus = AskPasswordBus()
