/*
 * Holds a pair of counts: distinct senders and messages affected.
 */
package ru.pelraro.ui.presentation

data class MessageCountInfo(val sendersCount: Int, val messagesCount: Int)
