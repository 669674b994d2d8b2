package ru.pelraro.logic.content.impl;

import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.MailListItem;

/**
 * Loads the results of a search on the data manager.
 */
public class SearchLoader extends BaseEntityManager<MailListItem<?>, MailboxSearch> {

    public SearchLoader(CommonDataManager dataManager) {
        super(dataManager);
    }
}
