/*
 * Reports the device's total storage in whole megabytes as an integer variable for PATH; the regex
 * matcher is not used.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.logic.markdown.variable.IntegerVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.StorageUtils
import java.util.regex.Matcher

class StorageTotalSpaceParser(context: Context) : RegexParserWithContext(PATH, context) {
    override fun createVariable(matcher: Matcher): Variable {
        val freeBytes = StorageUtils.getTotalSpace(context)
        // freeBytes holds the total byte count here; integer division by 1048576 truncates, so
        // 1,572,864 bytes gives 1.
        val freeMegaBytes = (freeBytes / 1048576).toInt()
        return IntegerVariable(freeMegaBytes)
    }

    companion object {
        const val PATH = "/storage/total_mb"
    }
}
