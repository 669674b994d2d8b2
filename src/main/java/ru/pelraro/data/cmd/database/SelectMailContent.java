/*
 * Loads a message content row by account and id while leaving out the body columns the caller did
 * not ask for. Every ContentType with a column that is not in the requested list becomes a skipped
 * column, and the select lists every other field of the table. Fields not selected stay at their
 * defaults in the returned object.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.FieldType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * Reads the stored content of one message of the account, with only the bodies of the asked
 * content types; the response's item is the content, null when the message has none stored.
 */
public class SelectMailContent extends DatabaseCommandBase<SelectMailContent.Params, MailMessageContent, Integer> {

    public SelectMailContent(Context context, Params params) {
        super(context, MailMessageContent.class, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MailMessageContent, Integer> request(Dao<MailMessageContent, Integer> dao)
            throws SQLException {
        List<String> skipped = new ArrayList<>();
        // For Params(id, account, PLAIN_TEXT) the skipped columns are let_body_html,
        // formatted_html_body and amp_body; passing only EMPTY, or no type at all, skips all four
        // bodies.
        for (ContentType type : ContentType.values()) {
            if (type.getColumnName() != null && !getParams().getContentTypes().contains(type)) {
                skipped.add(type.getColumnName());
            }
        }
        List<String> columns = new ArrayList<>();
        // The DAO must be a BaseDaoImpl, since the table's field list is read from its table info;
        // any other Dao implementation throws ClassCastException here.
        for (FieldType field : ((BaseDaoImpl<MailMessageContent, Integer>) dao).getTableInfo().getFieldTypes()) {
            if (!skipped.contains(field.getColumnName())) {
                columns.add(field.getColumnName());
            }
        }
        MailMessageContent content = dao.queryBuilder()
                .selectColumns(columns)
                .where().eq("account", getParams().getAccount())
                .and().eq("_id", getParams().getMailId())
                .queryForFirst();
        return new AsyncDbHandler.CommonResponse<>(content);
    }

    /**
     * The bodies a message's content may carry, each in its own column; EMPTY asks for none.
     */
    public enum ContentType {
        HTML("let_body_html"),
        PLAIN_TEXT("let_body_plain"),
        FORMATTED_HTML("formatted_html_body"),
        AMP("amp_body"),
        /**
         * Its null column means it is never added to the skipped list and never selects a body of
         * its own.
         */
        EMPTY(null);

        private final String columnName;

        ContentType(String columnName) {
            this.columnName = columnName;
        }

        public String getColumnName() {
            return columnName;
        }
    }

    public static class Params {
        private final String mailId;
        private final String account;
        private final List<ContentType> contentTypes;

        public Params(String mailId, String account, ContentType... contentTypes) {
            this.mailId = mailId;
            this.account = account;
            // The list wraps the varargs array and is fixed in size.
            this.contentTypes = Arrays.asList(contentTypes);
        }

        public String getMailId() {
            return mailId;
        }

        public String getAccount() {
            return account;
        }

        public List<ContentType> getContentTypes() {
            return contentTypes;
        }
    }
}
