package ru.pelraro.logic.markdown.expression

/**
 * Marks the operand tokens: variables and literals.
 */
interface Variable
