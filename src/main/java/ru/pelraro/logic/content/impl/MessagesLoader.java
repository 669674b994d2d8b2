package ru.pelraro.logic.content.impl;

import ru.pelraro.data.entities.MailMessage;

/**
 * Loads the messages of a folder on the data manager.
 */
public class MessagesLoader extends BaseEntityManager<MailMessage, Long> {

    public MessagesLoader(CommonDataManager dataManager) {
        super(dataManager);
    }
}
