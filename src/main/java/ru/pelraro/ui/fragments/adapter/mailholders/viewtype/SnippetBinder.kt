/*
 * Sets how many lines a mail snippet TextView may use, then sets its text. Thread mode always
 * gives one line. An ordinary plate keeps the default as a maximum. No plate or a short-snippet
 * plate gives a fixed count, reduced for a short-snippet plate and for a plate on top.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype

import android.widget.TextView

internal class SnippetBinder(private val defaultLines: Int) {

    fun bind(textView: TextView, text: String?, extraPlateStatus: MailViewType.ExtraContainerStatus,
             plateOnTop: Boolean, threadMode: Boolean) {
        if (threadMode) {
            applyLines(textView, 1, true)
        } else {
            if (extraPlateStatus == MailViewType.ExtraContainerStatus.ORDINARY_PLATE) {
                applyDefaultLines(textView)
            } else {
                // Reached for both NO_PLATE and PLATE_WITH_SHORT_SNIPPET. For example,
                // defaultLines 3 with a short-snippet plate on top gives 3 - 1 - 1 = 1 line.
                var linesQuantity = defaultLines
                if (extraPlateStatus == MailViewType.ExtraContainerStatus.PLATE_WITH_SHORT_SNIPPET) {
                    linesQuantity--
                }
                if (plateOnTop) {
                    linesQuantity--
                }
                // Keeps the count at one or more, so defaultLines 1 with both reductions gives 1,
                // not -1.
                linesQuantity = Math.max(linesQuantity, 1)
                applyLines(textView, linesQuantity, true)
            }
        }
        setSnippetText(textView, text ?: "")
    }

    private fun applyDefaultLines(snippetView: TextView) {
        applyLines(snippetView, defaultLines, false)
    }

    /**
     * A count of 1 always means single-line mode, whatever strictMode is. Strict mode fixes the
     * height at exactly that many lines. Otherwise the view can shrink to its content, up to the
     * maximum.
     */
    private fun applyLines(snippetView: TextView, linesQuantity: Int, strictMode: Boolean) {
        if (linesQuantity == 1) {
            snippetView.isSingleLine = true
        } else {
            snippetView.isSingleLine = false
            if (strictMode) {
                snippetView.setLines(linesQuantity)
            } else {
                snippetView.minLines = 0
                snippetView.maxLines = linesQuantity
            }
        }
    }

    private fun setSnippetText(snippetView: TextView, text: String) {
        // Assigns only when the shown text differs, which avoids resetting identical text when a
        // row is bound again.
        if (snippetView.text != text) {
            snippetView.text = text
        }
    }

}
