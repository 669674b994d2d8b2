/*
 * Holds a thread id, a mail id and a flag; equality is by identity.
 */
package ru.pelraro.logic.content.sync

class ChangeMetaThreadParams(val threadId: Long,
                             val mailId: String,
                             val flag: Boolean)
