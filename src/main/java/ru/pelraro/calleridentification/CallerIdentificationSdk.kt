package ru.pelraro.calleridentification

/**
 * The caller identification engine the app runs on.
 */
interface CallerIdentificationSdk
