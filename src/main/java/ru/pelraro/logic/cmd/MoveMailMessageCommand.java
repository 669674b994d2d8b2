/*
 * Moves stored letters of one account into a destination folder inside one database transaction
 * and records, for each letter, the folder it left, so that the move can be reversed. request
 * loads the letters by account and id, moves their list references through the reference
 * repository, then rewrites their folder and ORs the change bit into their changes column with a
 * single raw UPDATE. Only after that update does it publish the moved ids and the source-folder
 * map in volatile fields, which getMovedMessagesIds and createUndoCommand read, so both report
 * nothing until a run has moved letters.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.provider.BaseColumns;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.MailEntityReferenceRepository;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.util.ReferenceRepoFactory;

/**
 * Moves the account's letters with the given ids into another folder here: their folder and their
 * references in the mail list change, and the change bit (its index, as MailMessageMapper checks
 * them: spam 2, move 4) is set in their offline changes, so that the next sync sends the move to
 * the server. The response's count
 * is the letters moved; getMovedMessagesIds tells which, and createUndoCommand moves them back.
 */
public class MoveMailMessageCommand extends DatabaseCommandBase<MoveMailMessageCommand.Params, MailMessage, Integer>
        implements MoveOperation, UndoableCommand {

    private final ReferenceRepoFactory referenceRepoFactory;
    /**
     * Empty until a run moves letters; the reference is replaced as a whole, never mutated, so a
     * reader on another thread sees either the old or the new array.
     */
    private volatile String[] movedMessagesIds = new String[0];
    /** The letters moved, by the folder each came from. */
    private volatile Map<Long, List<String>> previousFolders = Collections.emptyMap();

    /**
     * The login comes from the mailbox context; a null messageIds array becomes an empty list in
     * Params, which makes request answer a count of zero.
     */
    public MoveMailMessageCommand(Context context, MailboxContext mailboxContext, ReferenceRepoFactory referenceRepoFactory,
                                  long dstFolder, int changeBit, String[] messageIds) {
        this(context, referenceRepoFactory,
                new Params(MailboxContextUtil.getLogin(mailboxContext), dstFolder, changeBit, messageIds));
    }

    /**
     * Used by createUndoCommand, which already holds a login and needs no mailbox context.
     */
    private MoveMailMessageCommand(Context context, ReferenceRepoFactory referenceRepoFactory, Params params) {
        super(context, MailMessage.class, params);
        this.referenceRepoFactory = referenceRepoFactory;
    }

    /**
     * The moves of the letters this command moved back into the folders they came from, with the
     * same change bit (none when it moved none).
     */
    @Override
    public Command<?, ?> createUndoCommand(Object result) {
        // Reads the volatile map once, so the loop works on a single snapshot.
        Map<Long, List<String>> sources = previousFolders;
        if (sources.isEmpty()) {
            return null;
        }
        // One move per source folder: letters a and b from folder 0 and c from folder 5 give two
        // moves, a and b back to 0 and c back to 5, each with the same login and change bit.
        CommandGroup group = new CommandGroup();
        for (Map.Entry<Long, List<String>> source : sources.entrySet()) {
            group.addCommand(new MoveMailMessageCommand(getContext(), referenceRepoFactory, new Params(getParams().getLogin(),
                    source.getKey(), getParams().getChangeBit(), source.getValue().toArray(new String[0]))));
        }
        return group;
    }

    @Override
    public String[] getMovedMessagesIds() {
        // A copy, so callers can't alter the stored array.
        return movedMessagesIds.clone();
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessage, Integer> request(final Dao<MailMessage, Integer> dao) throws SQLException {
        final Params params = getParams();
        // No ids: no query and no transaction, and the moved ids and source folders keep their
        // earlier values.
        if (params.getMessageIds().isEmpty()) {
            return new AsyncDbHandler.CommonResponse<>(0);
        }
        // The query, the reference move and the UPDATE run inside one ORMLite transaction on the
        // DAO's connection source.
        return TransactionManager.callInTransaction(dao.getConnectionSource(),
                new Callable<AsyncDbHandler.CommonResponse<MailMessage, Integer>>() {
                    @Override
                    public AsyncDbHandler.CommonResponse<MailMessage, Integer> call() throws Exception {
                        // Filtering by account as well as by id drops ids of another account's
                        // letters; an id with no stored letter is simply not found.
                        List<MailMessage> messages = dao.queryBuilder().where()
                                .eq(MailMessage.COL_NAME_ACCOUNT, params.getLogin())
                                .and().in(BaseColumns._ID, params.getMessageIds())
                                .query();
                        // Nothing found: a zero count, and the published fields stay as they were.
                        if (messages.isEmpty()) {
                            return new AsyncDbHandler.CommonResponse<>(0);
                        }
                        MailEntityReferenceRepository repository = referenceRepoFactory.createRepository(getDaoProvider());
                        List<MailEntityReference> references = new ArrayList<>();
                        List<String> ids = new ArrayList<>();
                        Map<Long, List<String>> sources = new LinkedHashMap<>();
                        for (MailMessage message : messages) {
                            // A letter without a list reference is still moved; only its reference
                            // move is skipped.
                            MailEntityReference reference = repository.findMessageReference(message);
                            if (reference != null) {
                                references.add(reference);
                            }
                            ids.add(message.getId());
                            // Letters already in the destination are still updated and get the
                            // change bit, but stay out of the undo map, so undo doesn't move them.
                            if (message.getFolderId() != params.getDstFolder()) {
                                List<String> fromFolder = sources.get(message.getFolderId());
                                if (fromFolder == null) {
                                    fromFolder = new ArrayList<>();
                                    sources.put(message.getFolderId(), fromFolder);
                                }
                                fromFolder.add(message.getId());
                            }
                        }
                        if (!references.isEmpty()) {
                            repository.moveToContainer(references, String.valueOf(params.getDstFolder()));
                        }
                        // Builds UPDATE ... SET folder = ?, changes = changes | ? WHERE account =
                        // ? AND _id IN (?, ?, ...), one placeholder per found letter; the OR keeps
                        // change bits already set.
                        StringBuilder sql = new StringBuilder("UPDATE ").append(MailMessage.TABLE_NAME)
                                .append(" SET ").append(MailMessage.COL_NAME_FOLDER).append(" = ?, ")
                                .append(MailMessage.COL_NAME_CHANGES).append(" = ")
                                .append(MailMessage.COL_NAME_CHANGES).append(" | ? WHERE ")
                                .append(MailMessage.COL_NAME_ACCOUNT).append(" = ? AND ")
                                .append(BaseColumns._ID).append(" IN (");
                        List<String> args = new ArrayList<>();
                        args.add(String.valueOf(params.getDstFolder()));
                        // The bit index becomes a mask: changeBit 4 gives 1 << 4 = 16; Java uses
                        // only the low five bits of the shift count, so an index of 32 gives 1
                        // again.
                        args.add(String.valueOf(1 << params.getChangeBit()));
                        args.add(params.getLogin());
                        for (int i = 0; i < ids.size(); i++) {
                            sql.append(i == 0 ? "?" : ", ?");
                            args.add(ids.get(i));
                        }
                        sql.append(")");
                        int count = dao.updateRaw(sql.toString(), args.toArray(new String[0]));
                        // Published only after updateRaw returned; if any step throws, both fields
                        // keep their earlier values.
                        movedMessagesIds = ids.toArray(new String[0]);
                        previousFolders = sources;
                        return new AsyncDbHandler.CommonResponse<>(count);
                    }
                });
    }

    /**
     * Immutable inputs; messageIds is a copy of the caller's array wrapped unmodifiable, so later
     * writes to that array don't reach it.
     */
    public static class Params {
        private final String login;
        private final long dstFolder;
        private final int changeBit;
        private final List<String> messageIds;

        Params(String login, long dstFolder, int changeBit, String[] messageIds) {
            this.login = login;
            this.dstFolder = dstFolder;
            this.changeBit = changeBit;
            this.messageIds = messageIds == null ? Collections.<String>emptyList()
                    : Collections.unmodifiableList(new ArrayList<>(Arrays.asList(messageIds)));
        }

        public String getLogin() {
            return login;
        }

        public long getDstFolder() {
            return dstFolder;
        }

        public int getChangeBit() {
            return changeBit;
        }

        public List<String> getMessageIds() {
            return messageIds;
        }
    }
}
