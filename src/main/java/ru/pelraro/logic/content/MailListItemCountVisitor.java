package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;

/**
 * How many letters a list entry stands for: one for a message, the letter count of a thread,
 * a representation or a meta thread.
 */
public class MailListItemCountVisitor implements MailListItemVisitor<Integer> {

    @Override
    public Integer visitMessage(MailMessage message) {
        return 1;
    }

    @Override
    public Integer visitThread(MailThread thread) {
        return thread.getMessagesCount();
    }

    @Override
    public Integer visitRepresentation(MailThreadRepresentation representation) {
        return representation.getMessagesCount();
    }

    @Override
    public Integer visitMetaThread(MetaThread metaThread) {
        return metaThread.getMessagesCount();
    }
}
