/*
 * Log evaluator that reports the simple class name of a command's result, or "Undefined" when
 * there is none; evaluate requires a Command argument.
 */
package ru.pelraro.util;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.mailbox.cmd.Command;

public class CommandResultLogEvaluator implements LogEvaluator {

	@Override
	public String evaluate(Object arg) {
		return getResultClassName((Command) arg);
	}

	public String getResultClassName(Command<?,?> command) {
		return command.getResult() != null ? command.getResult().getClass().getSimpleName() : "Undefined";
	}

	@Override
	public boolean abort() {
		return false;
	}

}
