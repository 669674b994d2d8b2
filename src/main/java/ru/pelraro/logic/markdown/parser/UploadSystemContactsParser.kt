/*
 * Reports, as a boolean variable, whether exporting system contacts is allowed, asking a backuper
 * made by the factory found through Locator.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.addressbook.backup.SystemContactsBackuperFactory
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.Locator
import java.util.regex.Matcher

class UploadSystemContactsParser(context: Context) : RegexParserWithContext(PATH, context) {

    override fun createVariable(matcher: Matcher): Variable {
        // A new backuper is created on every call; only its isExportAllowed flag is kept.
        val factory = Locator.locate(context, SystemContactsBackuperFactory::class.java)
        return BooleanVariable(factory.createBackuper().isExportAllowed)
    }

    companion object {
        const val PATH = "/system_contact_upload_is_granted"
    }
}
