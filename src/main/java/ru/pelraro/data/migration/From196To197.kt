/*
 * Adds a meta_mail_payments column to mail_message and mail_thread_representation, then rebuilds
 * mail_message_content through a temporary table. The rebuild uses the SQLite sequence of create,
 * copy, drop and rename, which lets the new table carry a UNIQUE constraint on account and _id
 * that ALTER TABLE cannot add. The copy names meta_taxi in its SELECT, so the old table must
 * already have that column, as added by From195To196; otherwise the INSERT fails and the migration
 * throws.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From196To197 : Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        addMetaMailPayments(database)
        recreateMailMessageContent(database)
    }

    private fun addMetaMailPayments(database: SQLiteDatabase) {
        // Existing rows receive the text '[]' rather than NULL, so readers see an empty list
        // literal.
        database.execSQL("ALTER TABLE `mail_message` ADD COLUMN `meta_mail_payments` VARCHAR " +
                "DEFAULT '[]';")
        database.execSQL("ALTER TABLE `mail_thread_representation` ADD COLUMN `meta_mail_payments` " +
                "VARCHAR DEFAULT '[]';")
    }

    private fun recreateMailMessageContent(database: SQLiteDatabase) {
        // The integer id is the autoincrement row key, while _id is a text column. In the new
        // table, each pair of account and _id must be unique.
        val mailMessageContentTempTableCreate = "CREATE TABLE `mail_message_content_temp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `account` VARCHAR, " +
                "`amp_body` VARCHAR, `attachlinks_duedate` VARCHAR, `attachlinks_group_id` VARCHAR, `blind_copy` VARCHAR, `copy` VARCHAR, `can_unsubscribe` SMALLINT, " +
                "`meta_categories` VARCHAR, `meta` VARCHAR, `dkim` VARCHAR, `formatted_html_body` VARCHAR, `from` VARCHAR, `from_full` VARCHAR, `has_images` SMALLINT, " +
                "`has_inline` SMALLINT, `is_flagged` SMALLINT, `is_forwarded` SMALLINT, `is_newsletter` SMALLINT, `is_replied` SMALLINT, `is_unreaded` SMALLINT, " +
                "`let_body_html` VARCHAR, `let_body_plain` VARCHAR, `_id` VARCHAR, `date_full` BIGINT, `next_id` VARCHAR, `prev_id` VARCHAR, `reply_all_cc` VARCHAR, " +
                "`reply_all_to` VARCHAR, `reply_to` VARCHAR, `send_date` BIGINT, `smart_reply` SMALLINT, `smart_reply_stage` SMALLINT, `subject` VARCHAR, " +
                "`to` VARCHAR, `trusted_url_name` VARCHAR, `meta_taxi` VARCHAR default '', UNIQUE (`account`,`_id`))"
        database.execSQL(mailMessageContentTempTableCreate)

        // Rows are copied by naming each column, so the INSERT and SELECT lists must stay in the
        // same order. Copying id keeps existing row keys unchanged. If two old rows share the same
        // account and _id, the UNIQUE constraint rejects the insert and the migration throws.
        val mailMessageContentTempCopy = "INSERT INTO `mail_message_content_temp` " +
                "(`id`, `account`, `amp_body`, `attachlinks_duedate`, `attachlinks_group_id`, " +
                "`blind_copy`, `copy`, `can_unsubscribe`, `meta_categories`, `meta`, `dkim`, " +
                "`formatted_html_body`, `from`, `from_full`, `has_images`, `has_inline`, " +
                "`is_flagged`, `is_forwarded`, `is_newsletter`, `is_replied`, `is_unreaded`, " +
                "`let_body_html`, `let_body_plain`, `_id`, `date_full`, `next_id`, `prev_id`, " +
                "`reply_all_cc`, `reply_all_to`, `reply_to`, `send_date`, `smart_reply`, " +
                "`smart_reply_stage`, `subject`, `to`, `trusted_url_name`, `meta_taxi`) " +
                "SELECT `id`, `account`, `amp_body`, `attachlinks_duedate`, `attachlinks_group_id`, " +
                "`blind_copy`, `copy`, `can_unsubscribe`, `meta_categories`, `meta`, `dkim`, " +
                "`formatted_html_body`, `from`, `from_full`, `has_images`, `has_inline`, " +
                "`is_flagged`, `is_forwarded`, `is_newsletter`, `is_replied`, `is_unreaded`, " +
                "`let_body_html`, `let_body_plain`, `_id`, `date_full`, `next_id`, `prev_id`, " +
                "`reply_all_cc`, `reply_all_to`, `reply_to`, `send_date`, `smart_reply`, " +
                "`smart_reply_stage`, `subject`, `to`, `trusted_url_name`, `meta_taxi` " +
                "FROM `mail_message_content`"
        database.execSQL(mailMessageContentTempCopy)

        // The old table is dropped only after the copy succeeds, because execSQL throws on failure
        // and stops the migration before this point.
        database.execSQL("DROP TABLE `mail_message_content`")

        // Indexes on the old table were dropped together with it, so the _id index is created
        // again on the renamed table.
        database.execSQL("ALTER TABLE `mail_message_content_temp` " +
                "RENAME TO `mail_message_content`")
        database.execSQL("CREATE INDEX IF NOT EXISTS `mail_message_content_id_index` " +
                "ON `mail_message_content` ( `_id` )")
    }
}
