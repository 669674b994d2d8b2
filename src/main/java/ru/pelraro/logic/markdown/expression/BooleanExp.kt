package ru.pelraro.logic.markdown.expression

/**
 * Marks the tokens that join two clauses (&&, ||).
 */
interface BooleanExp
