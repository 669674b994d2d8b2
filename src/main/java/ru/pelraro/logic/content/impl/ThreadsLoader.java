package ru.pelraro.logic.content.impl;

import ru.pelraro.data.entities.MailThreadRepresentation;

/**
 * Loads the threads of a folder on the data manager.
 */
public class ThreadsLoader extends BaseEntityManager<MailThreadRepresentation, Long> {

    public ThreadsLoader(CommonDataManager dataManager) {
        super(dataManager);
    }
}
