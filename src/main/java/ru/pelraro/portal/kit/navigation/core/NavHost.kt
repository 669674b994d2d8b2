package ru.pelraro.portal.kit.navigation.core

/**
 * Something that navigates between destinations of type T; its kind of host names its controller.
 */
interface NavHost<T>
