package ru.pelraro.logic.content;

import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Told when a stored mailbox profile, one or the list, changes.
 */
public class MailboxProfileResourceObserver extends ResourceObserver {

    public MailboxProfileResourceObserver() {
        super(MailboxProfile.CONTENT_TYPE, MailboxProfile.CONTENT_ITEM_TYPE);
    }
}
