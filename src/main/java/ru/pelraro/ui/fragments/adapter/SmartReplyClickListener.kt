package ru.pelraro.ui.fragments.adapter

/**
 * Told which suggested reply was tapped, and whether the user changed it first.
 */
interface SmartReplyClickListener {
    fun onSmartReplyClick(reply: String, isSmartReplyChanged: Boolean)
}
