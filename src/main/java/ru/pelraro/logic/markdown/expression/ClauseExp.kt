package ru.pelraro.logic.markdown.expression

/**
 * Marks the tokens that compare two operands (==, >, match ...).
 */
interface ClauseExp
