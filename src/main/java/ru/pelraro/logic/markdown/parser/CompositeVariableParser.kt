/*
 * Combines the app's variable parsers into one. The secondary constructor builds a fixed list from
 * a context. Each parser that takes the account manager wrapper is handed the same object, and
 * parse asks the parsers in list order.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.auth.Authenticator
import ru.pelraro.logic.markdown.variable.Variable

/**
 * The app's variable parser: asks each of the app's variable parsers in turn and answers the first
 * variable parsed, or null when none knows the path.
 */
class CompositeVariableParser(private val parsers: List<VariableParser>) : VariableParser {

    constructor(context: Context) : this(createParsers(context))

    override fun parse(variable: String?): Variable? {
        // List order settles overlaps. When two parsers accept the same path, the earlier one
        // wins. A parser that matches but returns null lets the later ones try.
        for (parser in parsers) {
            // A null path is passed on to every parser in turn, and the answer is null unless one
            // of them returns a variable for it.
            parser.parse(variable)?.let { return it }
        }
        return null
    }

    companion object {
        private fun createParsers(context: Context): List<VariableParser> {
            // One wrapper is fetched here, and that same object is passed to every parser below
            // that takes it.
            val accountManager = Authenticator.getAccountManagerWrapper(context)
            return listOf(
                    AppWidgetAdded(context),
                    BadKarmaSenderEmailParser(context),
                    ContactExportIsEnabledParser(context),
                    CurrentThemeParser(context),
                    DarkThemeEnabledByUserParser(context),
                    DarkThemeEnabledFromDesignParser(context),
                    DarkThemeEnabledParser(context),
                    DarkThemeSettingsParser(context),
                    HasCustomUserFolderParser(context),
                    HasFiltersParser(context, accountManager),
                    NeedChangePasswordParser(context, accountManager),
                    PackageInstalledParser(context),
                    PermissionsParser(context),
                    PinAppWidgetSupportedParser(context),
                    PortalEnabledParser(context),
                    SecondFactorEnabledParser(context, accountManager),
                    StorageFreeSpaceParser(context),
                    StoragePercentFreeSpaceParser(context),
                    StorageTotalSpaceParser(context),
                    ThemeFeatureEnabledParser(context),
                    ToMyselfMetaThreadEnabledParser(context),
                    ToMyselfMetaThreadSupportedParser(context),
                    UnreadMessageParser(context),
                    UploadSystemContactsParser(context),
                    ValidEmailsParser(context, accountManager),
                    ValidPhonesParser(context, accountManager),
                    VerifiedPhoneParser(context, accountManager)
            )
        }
    }
}
