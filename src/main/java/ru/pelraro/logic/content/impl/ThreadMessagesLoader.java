package ru.pelraro.logic.content.impl;

import ru.pelraro.data.entities.MailMessage;

/**
 * Loads the messages of a thread on the data manager.
 */
public class ThreadMessagesLoader extends BaseEntityManager<MailMessage, String> {

    public ThreadMessagesLoader(CommonDataManager dataManager) {
        super(dataManager);
    }
}
