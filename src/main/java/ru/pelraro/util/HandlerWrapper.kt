package ru.pelraro.util

/**
 * A handler that runs work on the thread that made it (HandlerWrapperImpl).
 */
interface HandlerWrapper
