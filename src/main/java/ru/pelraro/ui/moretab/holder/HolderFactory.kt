package ru.pelraro.ui.moretab.holder

/**
 * Builds the holders of the more tab; each implementation holds the dependencies they need.
 */
interface HolderFactory
