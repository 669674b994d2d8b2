/*
 * Gathers the distinct sender addresses of chosen messages of one account and folder. The two id
 * lists from the params are merged into one ordered set. One distinct query on the from column is
 * then limited by account, folder and _id IN that set. Non-null addresses are collected without
 * repeats.
 */
package ru.pelraro.data.cmd.database;

import android.provider.BaseColumns;
import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.MailMessage;

/**
 * Reads the distinct senders of the account's messages in the folder with the given ids (read or
 * unread); the response's list holds their addresses.
 */
public class GetUniqueSendersByIdsDbCmd extends DatabaseCommandBase<GetUniqueSendersByIdsDbCmd.Params, MailMessage, Integer> {

    public GetUniqueSendersByIdsDbCmd(Context context, Params params) {
        super(context, MailMessage.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessage, Integer> request(Dao<MailMessage, Integer> dao) throws SQLException {
        // LinkedHashSet drops ids found in both lists and keeps first-seen order; for example, ids
        // [a, b] and unread [b, c] become [a, b, c].
        Set<String> ids = new LinkedHashSet<>(getParams().getIds());
        ids.addAll(getParams().getUnreadIds());
        List<String> senders = new ArrayList<>();
        // Answers with an empty list before querying when both lists are empty, so no IN clause is
        // built from an empty set.
        if (ids.isEmpty()) {
            return new AsyncDbHandler.CommonResponse<>(senders);
        }
        List<MailMessage> messages = dao.queryBuilder().distinct().selectColumns(MailMessage.COL_NAME_FROM).where()
                .eq(MailMessage.COL_NAME_ACCOUNT, getParams().getLogin())
                .and().eq(MailMessage.COL_NAME_FOLDER, getParams().getFolder())
                .and().in(BaseColumns._ID, ids)
                .query();
        for (MailMessage message : messages) {
            // Null senders are skipped, and the contains check keeps each address in the list only
            // once.
            if (message.getFrom() != null && !senders.contains(message.getFrom())) {
                senders.add(message.getFrom());
            }
        }
        return new AsyncDbHandler.CommonResponse<>(senders);
    }

    public static class Params {
        private final String login;
        private final long folder;
        private final List<String> ids;
        private final List<String> unreadIds;

        public Params(String login, long folder, List<String> ids, List<String> unreadIds) {
            this.login = login;
            this.folder = folder;
            this.ids = ids;
            this.unreadIds = unreadIds;
        }

        public String getLogin() {
            return login;
        }

        public long getFolder() {
            return folder;
        }

        public List<String> getIds() {
            return ids;
        }

        public List<String> getUnreadIds() {
            return unreadIds;
        }
    }
}
