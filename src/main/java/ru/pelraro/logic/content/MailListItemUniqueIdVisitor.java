package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;

/**
 * A stable id of a list entry: its entity kind in the high half, the hash of its id in the low
 * half. A thread and its representation share one id.
 */
public class MailListItemUniqueIdVisitor implements MailListItemVisitor<Long> {

    private static long of(MailEntityType type, Object id) {
        return ((long) type.ordinal() << 32) | (String.valueOf(id).hashCode() & 0xFFFFFFFFL);
    }

    @Override
    public Long visitMessage(MailMessage message) {
        return of(MailEntityType.MESSAGE, message.getMailMessageId());
    }

    @Override
    public Long visitThread(MailThread thread) {
        return of(MailEntityType.THREAD, thread.getId());
    }

    @Override
    public Long visitRepresentation(MailThreadRepresentation representation) {
        return of(MailEntityType.THREAD, representation.getMailThreadId());
    }

    @Override
    public Long visitMetaThread(MetaThread metaThread) {
        return of(MailEntityType.META_THREAD, metaThread.getFolderId());
    }
}
