/*
 * Reports the device's free storage in whole megabytes as an integer variable for PATH; the regex
 * matcher is not used.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.logic.markdown.variable.IntegerVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.StorageUtils
import java.util.regex.Matcher

class StorageFreeSpaceParser(context: Context) : RegexParserWithContext(PATH, context) {
    override fun createVariable(matcher: Matcher): Variable {
        val freeBytes = StorageUtils.getFreeSpace(getContext())
        // Dividing by 1048576 (1024 × 1024) truncates, so 3,670,015 bytes gives 2 and 3,670,016
        // gives 3.
        val freeMegaBytes = (freeBytes / 1048576).toInt()
        return IntegerVariable(freeMegaBytes)
    }

    companion object {
        const val PATH = "/storage/free_mb"
    }
}
