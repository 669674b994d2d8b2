package ru.pelraro.error_resolver

/**
 * Registered at set-up; creates the executors that run interactor work off the main thread.
 */
interface IoExecutorCreator
