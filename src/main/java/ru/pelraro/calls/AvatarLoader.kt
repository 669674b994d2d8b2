package ru.pelraro.calls

/**
 * Loads the avatars shown in calls.
 */
interface AvatarLoader
