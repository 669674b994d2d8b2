/*
 * Builds the log line for an entry by string concatenation, choosing the parts by kind. A message
 * and a representation name both their id and their folder. A thread names only its id, and a meta
 * thread only its folder id.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;

/**
 * A one-line description of a list entry for the log: its kind, id and folder.
 */
public class MailListItemShortDescriptionVisitor implements MailListItemVisitor<String> {

    @Override
    public String visitMessage(MailMessage message) {
        return "message " + message.getMailMessageId() + " in folder " + message.getFolderId();
    }

    @Override
    public String visitThread(MailThread thread) {
        return "thread " + thread.getId();
    }

    @Override
    public String visitRepresentation(MailThreadRepresentation representation) {
        return "thread " + representation.getMailThreadId() + " in folder " + representation.getFolderId();
    }

    @Override
    public String visitMetaThread(MetaThread metaThread) {
        // A meta thread is known here by its folder id alone, so that id follows the kind word.
        return "meta thread " + metaThread.getFolderId();
    }
}
