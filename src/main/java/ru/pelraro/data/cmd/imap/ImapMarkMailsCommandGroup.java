package ru.pelraro.data.cmd.imap;

import ru.pelraro.mailbox.cmd.CommandGroup;

/**
 * The group that sends the read and flag marks of an IMAP account's messages to its server.
 */
public class ImapMarkMailsCommandGroup extends CommandGroup {
}
