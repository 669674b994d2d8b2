package ru.pelraro.data.contact;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ru.pelraro.data.contact.migration.ContactsGraphMigrationFactory;
import ru.pelraro.data.entities.SystemContactDbDto;
import ru.pelraro.data.migration.Migration;
import ru.pelraro.data.sqlitehelper.SecureOrmLiteSqliteOpenHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "ContactsHelper")
public class ContactsHelper extends SecureOrmLiteSqliteOpenHelper implements Migration {
    /**
     * Raising this runs onUpgrade on existing databases.
     */
    private static final int DB_VERSION = 9;

    private static final String DB_NAME = "mail_contacts";

    private final static List<Class<?>> sEntities = new LinkedList<>();

    private static final Log LOG = Log.getLog(ContactsHelper.class);

    static {
        sEntities.add(Contact.class);
        sEntities.add(Phone.class);
        sEntities.add(SystemContactDbDto.class);
        sEntities.add(Social.class);
    }

    public ContactsHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION, Collections.<String, String> emptyMap());
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        LOG.d("ContactsHelper onCreate started");
        try {
            // Tables that already exist are skipped, so this also serves to refill after a drop.
            // Errors are only logged, so onCreate returns normally even if a table was not
            // created.
            createTablesIfNotExists(connectionSource);
        } catch (SQLException e) {
            LOG.e("ContactsHelper onCreate SQLException", e);
        }
        LOG.d("ContactsHelper onCreate ended");
    }

    private void createTablesIfNotExists(ConnectionSource connectionSource) throws SQLException {
        for (Class<?> classEntity : sEntities) {
            TableUtils.createTableIfNotExists(connectionSource, classEntity);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        // If the stepwise migration throws, the fallback drops the contact, phone and social tables
        // and recreates whatever tables are missing. Stored contacts are lost with their phone and
        // social rows, while the system-contact table stays as it was.
        try {
            new ContactsGraphMigrationFactory(null)
                    .createMigration(oldVersion, newVersion)
                    .migrate(database);
        } catch (Exception e) {
            LOG.e("ContactsHelper onUpgrade Exception", e);
            e.printStackTrace();
            try {
                migrate(database);
            } catch (final SQLException e1) {
                LOG.e("ContactsHelper onUpgrade Exception", e1);
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void migrate(SQLiteDatabase database) throws SQLException {
        // The true argument ignores errors, such as the table already being gone. The contact
        // table is dropped with the phone and social tables that point at its rows.
        TableUtils.dropTable(connectionSource, Contact.class, true);
        TableUtils.dropTable(connectionSource, Phone.class, true);
        TableUtils.dropTable(connectionSource, Social.class, true);
        onCreate(database, connectionSource);
    }
}
