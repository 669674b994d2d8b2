package ru.pelraro.logic.markdown

import ru.pelraro.logic.markdown.entity.PrepareEntityException
import ru.pelraro.logic.markdown.parser.VariableParser
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.logic.markdown.variable.VariableFormatException

/**
 * Compiles a markdown text: each variable, written ${path} as in the plates' expressions, is
 * replaced by its value as the app's variable parser reads it; the rest of the text stays as
 * written. For example "You have ${/folders/0/unread} new letters" gives "You have 3 new letters".
 */
class MarkdownTextCompiler(private val variableParser: VariableParser) {

    @Throws(ParseException::class, PrepareEntityException::class)
    fun compile(text: String): String {
        val result = StringBuilder()
        var position = 0
        while (true) {
            val start = text.indexOf(VARIABLE_START, position)
            if (start < 0) {
                break
            }
            val end = text.indexOf('}', start + VARIABLE_START.length)
            if (end < 0) {
                throw ParseException("Expected '}' for the variable at pos $start")
            }
            result.append(text, position, start).append(prepareVariable(text.substring(start + VARIABLE_START.length, end)))
            position = end + 1
        }
        return result.append(text, position, text.length).toString()
    }

    private fun prepareVariable(path: String): String {
        val variable = variableParser.parse(path) ?: throw PrepareEntityException("Unknown variable $path")
        val value = try {
            variable.accept(ValueToText)
        } catch (e: VariableFormatException) {
            throw PrepareEntityException("Unable to read variable $path", e)
        }
        return value as String? ?: throw PrepareEntityException("Variable $path has no value")
    }

    private object ValueToText : Variable.VariableVisitor {
        override fun visit(intValue: Int): Any = intValue.toString()

        override fun visit(stringValue: String?): Any? = stringValue

        override fun visit(booleanValue: Boolean): Any = booleanValue.toString()
    }

    companion object {
        private const val VARIABLE_START = "\${"
    }
}
