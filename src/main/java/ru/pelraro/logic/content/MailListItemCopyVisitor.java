package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;

/**
 * A detached copy of a list entry, so that a kept snapshot does not change with the original.
 */
public class MailListItemCopyVisitor implements MailListItemVisitor<MailListItem<?>> {

    @Override
    public MailListItem<?> visitMessage(MailMessage message) {
        return new MailMessage(message);
    }

    @Override
    public MailListItem<?> visitThread(MailThread thread) {
        return new MailThread(thread);
    }

    @Override
    public MailListItem<?> visitRepresentation(MailThreadRepresentation representation) {
        return new MailThreadRepresentation(representation);
    }

    @Override
    public MailListItem<?> visitMetaThread(MetaThread metaThread) {
        return new MetaThread(metaThread);
    }
}
