package ru.pelraro.utils

/**
 * Lays a text out on at most two lines of the given width and ellipsizes the second one.
 *
 * The first line breaks after the last word that fits; when that leaves the first line filled to
 * less than [requiredScaleXFirstLine] of the width, it breaks inside the word instead. The second
 * line is cut with an ellipsis after the last word that fits, unless that leaves more than
 * [requiredScaleXDiff] of the width empty; then it is cut inside the word.
 */
class SecondLineEllipsizer(
    private val requiredScaleXFirstLine: Float,
    private val requiredScaleXDiff: Float,
    private val measurer: TextMeasurer
) {

    interface TextMeasurer {
        fun measureText(text: String): Float
    }

    fun ellipsize(width: Int, text: String): String {
        if (width <= 0 || measurer.measureText(text) <= width) {
            return text
        }
        val firstEnd = findBreak(text, width, requiredScaleXFirstLine, "")
        val first = text.substring(0, firstEnd).trimEnd()
        val rest = text.substring(firstEnd).trimStart()
        if (rest.isEmpty()) {
            return first
        }
        if (measurer.measureText(rest) <= width) {
            return first + "\n" + rest
        }
        val secondEnd = findBreak(rest, width, 1f - requiredScaleXDiff, ELLIPSIS)
        return first + "\n" + rest.substring(0, secondEnd).trimEnd() + ELLIPSIS
    }

    /**
     * The end of the longest prefix that fits the width (with the suffix appended): at a word end
     * when that prefix fills at least minScale of the width, else at a character.
     */
    private fun findBreak(text: String, width: Int, minScale: Float, suffix: String): Int {
        var charEnd = 0
        while (charEnd < text.length && measurer.measureText(text.substring(0, charEnd + 1) + suffix) <= width) {
            charEnd++
        }
        var wordEnd = charEnd
        if (charEnd < text.length && !text[charEnd].isWhitespace()) {
            while (wordEnd > 0 && !text[wordEnd - 1].isWhitespace()) {
                wordEnd--
            }
        }
        val wordWidth = measurer.measureText(text.substring(0, wordEnd).trimEnd() + suffix)
        return if (wordEnd > 0 && wordWidth >= width * minScale) wordEnd else maxOf(charEnd, 1)
    }

    companion object {
        private const val ELLIPSIS = "\u2026"
    }
}
