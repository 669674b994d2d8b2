/*
 * Defines the scope that MailAppDependencies queries, built with MailAppAnalytics as its only
 * type.
 */
package ru.pelraro.analytics

import ru.pelraro.utils.dependency.Scope

class MailAppScope : Scope(
        MailAppAnalytics::class.java
)
