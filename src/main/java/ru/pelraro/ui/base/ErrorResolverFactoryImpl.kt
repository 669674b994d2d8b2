package ru.pelraro.ui.base

import ru.pelraro.error_resolver.ErrorResolverFactory

/**
 * The app's ErrorResolverFactory, registered by the set-up.
 */
class ErrorResolverFactoryImpl : ErrorResolverFactory
