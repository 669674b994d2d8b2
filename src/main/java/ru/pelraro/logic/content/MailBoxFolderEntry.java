package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * A folder as the folder lists and choosers show it: the folder's own fields, without its sync
 * state.
 */
public abstract class MailBoxFolderEntry extends MailBoxFolder {

    private static final long serialVersionUID = -2407519553286148751L;

    protected MailBoxFolderEntry(String name, Long id) {
        super(name, id);
    }
}
