package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;

/**
 * Whether a list entry has a reminder (a snooze date) set; a meta thread never has one.
 */
public class HasReminderVisitor implements MailListItemVisitor<Boolean> {

    @Override
    public Boolean visitMessage(MailMessage message) {
        return message.hasReminder();
    }

    @Override
    public Boolean visitThread(MailThread thread) {
        return thread.getSnoozeDate() > 0;
    }

    @Override
    public Boolean visitRepresentation(MailThreadRepresentation representation) {
        return representation.hasReminder();
    }

    @Override
    public Boolean visitMetaThread(MetaThread metaThread) {
        return false;
    }
}
