package ru.pelraro.logic.content;

import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Runs the command an editor built and gives the undoable action of it. The class names the
 * entity whose rows the command changes.
 */
public interface EditorCommandSubmitter {

    <V> Undoable submit(Command<?, ?> command, Class<V> commandResultHolder) throws AccessibilityException;
}
