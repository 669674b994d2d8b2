package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;

/**
 * One operation over the four kinds of mail list entries; each entry calls the method of its own
 * kind from acceptVisitor.
 */
public interface MailListItemVisitor<T> {

    T visitMessage(MailMessage message);

    T visitThread(MailThread thread);

    T visitRepresentation(MailThreadRepresentation representation);

    T visitMetaThread(MetaThread metaThread);
}
