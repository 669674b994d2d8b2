/*
 * Replaces a letter's stored content with a freshly loaded one inside one transaction on the
 * content dao's connection. Old content rows of the same account and id are removed with their
 * attachments. The new content is created, then its attachments and money transfers are written
 * pointing at it. An exception undoes the whole set.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessageContent;

/**
 * Stores the content of a letter loaded from the server (in place of a stored one of the same
 * letter and account), with its attached files and its money transfer (in place of the stored
 * transfer of that transaction); the response's count is 1.
 */
public class InsertMailContentCommand extends DatabaseCommandBase<MailMessageContent, MailMessageContent, Integer> {

    public InsertMailContentCommand(Context context, MailMessageContent content) {
        super(context, MailMessageContent.class, content);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessageContent, Integer> request(final Dao<MailMessageContent, Integer> dao) throws SQLException {
        final MailMessageContent content = getParams();
        // Both extra daos are fetched before the transaction, so a missing dao throws from getDao
        // before any row changes.
        final Dao<Attach, Integer> attachDao = getDao(Attach.class);
        final Dao<AttachMoney, Integer> moneyDao = getDao(AttachMoney.class);
        return TransactionManager.callInTransaction(dao.getConnectionSource(), new Callable<AsyncDbHandler.CommonResponse<MailMessageContent, Integer>>() {
            @Override
            public AsyncDbHandler.CommonResponse<MailMessageContent, Integer> call() throws Exception {
                for (MailMessageContent old : dao.queryBuilder().where().eq("account", content.getAccount())
                        .and().eq("_id", content.getId()).query()) {
                    // The old content's attachments are deleted by its generated id before the
                    // content row itself.
                    DeleteBuilder<Attach, Integer> attaches = attachDao.deleteBuilder();
                    attaches.where().eq("mMessageContent_id", old.getGeneratedId());
                    attaches.delete();
                    dao.delete(old);
                }
                // Creating the content first gives it the generated id that its attachments and
                // money rows then refer to.
                dao.create(content);
                for (Attach attach : content.getAttachList()) {
                    attach.setMessageContent(content);
                    attachDao.create(attach);
                }
                for (AttachMoney money : content.getAttachMoney()) {
                    // A stored transfer with the same transaction id is deleted first, so each
                    // transaction keeps only the newest row.
                    DeleteBuilder<AttachMoney, Integer> stored = moneyDao.deleteBuilder();
                    stored.where().eq("transaction_id", money.getTransactionId());
                    stored.delete();
                    money.setMessageContent(content);
                    moneyDao.create(money);
                }
                return new AsyncDbHandler.CommonResponse<>(1);
            }
        });
    }
}
