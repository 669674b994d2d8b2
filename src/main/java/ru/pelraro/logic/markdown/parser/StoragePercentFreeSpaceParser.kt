/*
 * Reports free storage as a whole-number percentage of total storage, computed in double
 * arithmetic and then truncated.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.logic.markdown.variable.IntegerVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.StorageUtils
import java.util.regex.Matcher

class StoragePercentFreeSpaceParser(context: Context) : RegexParserWithContext(PATH, context) {
    override fun createVariable(matcher: Matcher): Variable {
        val totalSpace = StorageUtils.getTotalSpace(context).toDouble()
        // Dividing by a zero total would give NaN or infinity, so the result is 0 instead.
        if (totalSpace == 0.0) {
            return IntegerVariable(0)
        }
        // Example: 2,000 free of 8,000 total bytes gives 25.0 and reports 25, while 25.9 would
        // also report 25 because toInt() drops the fraction.
        val percentFreeSpace = (StorageUtils.getFreeSpace(context) / totalSpace) * 100;
        return IntegerVariable(percentFreeSpace.toInt())
    }

    companion object {
        const val PATH = "/storage/free_percent"
    }
}
