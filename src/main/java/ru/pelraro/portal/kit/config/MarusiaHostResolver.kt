package ru.pelraro.portal.kit.config

/**
 * Where the assistant (Marusia) is opened from in the portal.
 */
interface MarusiaHostResolver
