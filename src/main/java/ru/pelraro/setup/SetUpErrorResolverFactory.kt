/*
 * Supplies the ErrorResolverFactory service as a new ErrorResolverFactoryImpl, created through the
 * public createErrorResolverFactory method that createService delegates to.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.error_resolver.ErrorResolverFactory
import ru.pelraro.ui.base.ErrorResolverFactoryImpl

class SetUpErrorResolverFactory : SetUpService<ErrorResolverFactory>(ErrorResolverFactory::class.java) {
    override fun createService(application: MailApplication): ErrorResolverFactory {
        return createErrorResolverFactory(application)
    }

    fun createErrorResolverFactory(application: MailApplication): ErrorResolverFactory {
        return ErrorResolverFactoryImpl()
    }
}
