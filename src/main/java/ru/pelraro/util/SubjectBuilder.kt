package ru.pelraro.util

/**
 * Builds the subject of a new message from the subject it answers: an empty subject is replaced by
 * the default one, and a reply gets the "Re: " prefix unless it already has it.
 */
class SubjectBuilder(private val subject: String?) {

    private var defaultSubject: String? = null
    private var reply = false

    fun withDefaultSubject(defaultSubject: String?): SubjectBuilder {
        this.defaultSubject = defaultSubject
        return this
    }

    fun asReply(): SubjectBuilder {
        reply = true
        return this
    }

    fun build(): String {
        val base = if (subject.isNullOrBlank()) defaultSubject.orEmpty() else subject
        if (reply && !base.startsWith(REPLY_PREFIX.trim(), ignoreCase = true)) {
            return REPLY_PREFIX + base
        }
        return base
    }

    companion object {
        private const val REPLY_PREFIX = "Re: "
    }
}
