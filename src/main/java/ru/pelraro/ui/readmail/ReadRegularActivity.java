/*
 * Reading screen for messages of an ordinary folder: the accessor fragment is built for the folder
 * of the header the screen opens with.
 */
package ru.pelraro.ui.readmail;

import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.ReadRegularMailsAccessorFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ReadRegularActivity")
public class ReadRegularActivity extends ReadActivity {

    @Override
    protected ReadMailsAccessorFragment createAccessorFragment(final HeaderInfo initialHeader) {
        // initialHeader must not be null; only its folder id is used.
        return ReadRegularMailsAccessorFragment.createRegularForFolder(initialHeader.getFolderId());
    }
}
