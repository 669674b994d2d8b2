/*
 * Creates an order_item table with an index on its mail_thread column. It then adds order URL,
 * shop URL and delivery date columns to mail_thread, and order status columns to mail_message. The
 * added columns have no default, so existing rows read NULL.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class From203To204 : Migration {

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `order_item` (`account` VARCHAR , " +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT , `img` VARCHAR , `name` VARCHAR , " +
                "`mail_thread` INTEGER , `itemUrl` VARCHAR ) ")
        // Indexing mail_thread speeds up finding the order items that belong to one thread.
        database.execSQL("CREATE INDEX IF NOT EXISTS `mail_thread_representation_thread_index` ON " +
                "`order_item` ( `mail_thread` )")
        database.execSQL("ALTER TABLE 'mail_thread' ADD COLUMN `order_url` VARCHAR;")
        database.execSQL("ALTER TABLE 'mail_thread' ADD COLUMN `order_shop_url` VARCHAR;")
        database.execSQL("ALTER TABLE 'mail_thread' ADD COLUMN `delivery_date` BIGINT;")
        database.execSQL("ALTER TABLE 'mail_message' ADD COLUMN `order_status` VARCHAR;")
        database.execSQL("ALTER TABLE 'mail_message' ADD COLUMN `order_extend_status` VARCHAR;")
    }
}
