package ru.pelraro.logic.markdown.parser;

import ru.pelraro.logic.markdown.variable.Variable;

/**
 * Maps a variable path string to a typed Variable value.
 */
public interface VariableParser {

	/**
	 * Tries to parse a variable from a string
	 * 
	 * @param variable
	 *            a string representing variable
	 * @return the parsed variable, or {@code null} if failed to parse the variable
	 */
	Variable parse(String variable);
}
