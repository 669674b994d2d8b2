/*
 * Answers /package/<name>/installed with whether PackageManagerUtil finds package info for the
 * name taken from the matched path.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context

import java.util.regex.Matcher

import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.safeutils.PackageManagerUtil

internal class PackageInstalledParser(context: Context) : RegexParserWithContext(PACKAGE_INSTALLED, context) {

    override fun createVariable(matcher: Matcher?): Variable {
        // A failed lookup yields the null default, which is reported as false.
        val value = PackageManagerUtil.from(context)
                .getPackageInfo(packageNameFrom(matcher?.group()))
                .withDefault(null)
                .execute()
        return BooleanVariable(value != null)
    }

    // the path looks like /package/<name>/installed
    private fun packageNameFrom(requestedPath: String?): String? {
        // Splitting "/package/com.example/installed" on "/" gives ["", "package", "com.example",
        // "installed"], so index 2 holds the name. A null path gives null.
        return requestedPath?.split("/")?.getOrNull(2)
    }

    companion object {
        private const val PACKAGE_INSTALLED = "/package/.*/installed"
    }
}
