/*
 * Answers /profile/has_custom_folders with whether the mail folder cache holds any folder that is
 * not a system folder.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context

import java.util.regex.Matcher

import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable

internal class HasCustomUserFolderParser(context: Context) : RegexParserWithContext(HAS_CUSTOM_FOLDERS, context) {

    override fun createVariable(matcher: Matcher): Variable {
        val login = currentAccount
        if (login != null) {
            // The account only gates the check, since the folders come from the shared cache and
            // are not looked up by account. An empty cache gives false, while no account gives
            // "undefined".
            return BooleanVariable(CommonDataManager.from(context).mailCache.foldersCache.folders.any{ !it.isSystem})
        }
        return StringVariable("undefined")
    }

    companion object {

        private const val HAS_CUSTOM_FOLDERS = "/profile/has_custom_folders"
    }
}
