/*
 * Treats two messages as equal only when Objects.equals holds and their reminder flags match, and
 * mixes that flag into the hash so equal messages hash alike; copy builds a new MailMessage.
 */
package ru.pelraro.logic.eventcache.descriptor;

import java.util.Objects;

import ru.pelraro.data.entities.MailMessage;

public class MessageDescriptor extends BaseFieldDescriptor<MailMessage> {

    @Override
    public MailMessage copy(MailMessage field) {
        return new MailMessage(field);
    }

    @Override
    public boolean valuesEqual(MailMessage first, MailMessage second) {
        return super.valuesEqual(first, second) &&
                first.hasReminder() == second.hasReminder();
    }

    @Override
    public int computeHash(MailMessage field) {
        return Objects.hash(super.computeHash(field), field.hasReminder());
    }
}
