package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * Where an edit of selected mails or threads takes place: the folders it touches, whether
 * newsletters are among them and whether it runs on search results.
 */
public interface EditOperationContext extends Serializable {

    long[] getFolders();

    boolean hasNewsletters();

    boolean isSearchContext();
}
