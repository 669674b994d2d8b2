/*
 * Copies a folder into a new MailBoxFolder built from it; hashing and equality stay the defaults.
 */
package ru.pelraro.logic.eventcache.descriptor;

import ru.pelraro.data.entities.MailBoxFolder;

public class FolderDescriptor extends BaseFieldDescriptor<MailBoxFolder> {

    @Override
    public MailBoxFolder copy(MailBoxFolder field) {
        return new MailBoxFolder(field);
    }
}
