/*
 * Swaps a message content's attach links in one transaction: the links held in the content
 * object's list are deleted, then each new link is pointed at that content and inserted. The
 * response returns the same list it was given.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;

/**
 * Puts the given links in place of the stored attach links of a message; the response's list
 * holds the new links.
 */
public class UpdateAttachLinksCommand extends DatabaseCommandBase<UpdateAttachLinksCommand.Params, AttachLink, Integer> {

    public UpdateAttachLinksCommand(Context context, Params params) {
        super(context, AttachLink.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<AttachLink, Integer> request(final Dao<AttachLink, Integer> dao) throws SQLException {
        final MailMessageContent message = getParams().getMessage();
        final List<AttachLink> links = getParams().getLinks();
        // If any create throws, the deletion is rolled back too, so the old links stay.
        TransactionManager.callInTransaction(dao.getConnectionSource(), new Callable<Void>() {
            @Override
            public Void call() throws SQLException {
                // Deletes what the object's list holds, not the result of a fresh query of the
                // table; rows missing from that list are kept.
                dao.delete(message.getAttachLinksList());
                for (AttachLink link : links) {
                    // Sets the foreign reference before create so the row is stored under this
                    // content.
                    link.setMessageContent(message);
                    dao.create(link);
                }
                return null;
            }
        });
        return new AsyncDbHandler.CommonResponse<>(links);
    }

    public static class Params {
        private final MailMessageContent message;
        private final List<AttachLink> links;

        public Params(MailMessageContent message, List<AttachLink> links) {
            this.message = message;
            this.links = links;
        }

        public MailMessageContent getMessage() {
            return message;
        }

        public List<AttachLink> getLinks() {
            return links;
        }
    }
}
