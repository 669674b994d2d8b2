/*
 * Defines the token kinds the lexer emits, each carrying its text. Marker interfaces group them
 * for the parser: BooleanExp for && and ||, ClauseExp for comparisons and Variable for operands.
 */
package ru.pelraro.logic.markdown.expression

/**
 * text is mutable because operand tokens are created empty and receive their scanned text
 * afterwards.
 */
sealed class LexerToken(var text: String) {
    class LParen : LexerToken("(")
    class RParen : LexerToken(")")
    class And : LexerToken("&&"), BooleanExp
    class Or : LexerToken("||"), BooleanExp
    /**
     * Variable here is the operand marker interface in this package, not
     * ru.pelraro.logic.markdown.variable.Variable.
     */
    class Var : LexerToken(""), Variable
    class Int : LexerToken(""), Variable
    class Str : LexerToken(""), Variable
    class Bool : LexerToken(""), Variable
    class Equal : LexerToken("=="), ClauseExp
    class Greater : LexerToken(">"), ClauseExp
    class Less : LexerToken("<"), ClauseExp
    class NotEqual : LexerToken("!="), ClauseExp
    class GreaterOrEqual : LexerToken(">="), ClauseExp
    class LessOrEqual : LexerToken("<="), ClauseExp
    class Match : LexerToken("match"), ClauseExp
    class Eof : LexerToken("")
}
