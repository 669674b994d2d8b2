package ru.pelraro.logic.content;

/**
 * An entry of a mail list: a message, a thread, a thread's representation in a folder or a meta
 * thread.
 */
public interface MailListItem<ID> {

    ID getId();

    Integer getGeneratedId();

    <T> T acceptVisitor(MailListItemVisitor<T> visitor);
}
