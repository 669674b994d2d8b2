package ru.pelraro.data.sqlitehelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import ru.pelraro.data.cmd.database.taxi.Address;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsCard;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.data.entities.AdvertisingUrl;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.data.entities.KarmaUnsubscribeInfo;
import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.data.entities.RemovedAttachedFileIndex;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.data.entities.sync.PendingSyncAction;
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo;
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo;
import ru.pelraro.data.migration.MailGraphMigrationFactory;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.karma.DeleteActionEntity;
import ru.pelraro.logic.karma.KarmaWhitelist;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;
import ru.pelraro.mailapp.service.profilesharing.UserProfileData;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.NewMailPush;

/**
 * The helper of the mail database: it creates every table on first open and upgrades an older
 * database through MailGraphMigrationFactory. When no chain of steps leads to the current version,
 * or a step fails, all tables are dropped and created anew.
 */
@LogConfig(logLevel = Level.D, logTag = "SqliteHelper")
public class SqliteHelper extends SecureOrmLiteSqliteOpenHelper {

    private static final Log LOG = Log.getLog(SqliteHelper.class);

    /**
     * Raising this number sends the next open of an older database through onUpgrade, with the
     * stored version as oldVersion. If the upgrade throws, the fallback rebuilds the tables and
     * their rows are lost.
     */
    public static final int DATABASE_VERSION = 214;
    public static final String DATABASE_NAME = "mailbox_content";

    /**
     * LinkedHashSet keeps insertion order, so tables are created and dropped in the order listed
     * below. A class added twice is kept once.
     */
    private static final Set<Class<?>> TABLES = new LinkedHashSet<>();

    static {
        // OrmLite makes each table from the class's annotations. A new entity has to be added here
        // to get a table on first open and on recreate.
        TABLES.add(MailboxProfile.class);
        TABLES.add(MailBoxFolder.class);
        TABLES.add(MailThread.class);
        TABLES.add(MailThreadRepresentation.class);
        TABLES.add(MailMessage.class);
        TABLES.add(MailMessageContent.class);
        TABLES.add(MetaThread.class);
        TABLES.add(MailEntityReference.class);
        TABLES.add(Attach.class);
        TABLES.add(AttachLink.class);
        TABLES.add(AttachCloud.class);
        TABLES.add(AttachCloudStock.class);
        TABLES.add(AttachMoney.class);
        TABLES.add(AttachPersistInfo.class);
        TABLES.add(RemovedAttachedFileIndex.class);
        TABLES.add(SendMessagePersistParamsImpl.class);
        TABLES.add(Filter.class);
        TABLES.add(FilterCondition.class);
        TABLES.add(MailboxSearch.class);
        TABLES.add(RecentMailboxSearch.class);
        TABLES.add(SmartReply.class);
        TABLES.add(Address.class);
        TABLES.add(OrderItemImpl.class);
        TABLES.add(Alias.class);
        TABLES.add(LocalNotificationFilter.class);
        TABLES.add(KarmaUnsubscribeInfo.class);
        TABLES.add(ChangeSnoozeSyncInfo.class);
        TABLES.add(DeleteActionEntity.class);
        TABLES.add(KarmaWhitelist.class);
        TABLES.add(PushFilterEntity.class);
        TABLES.add(PushFilterActionEntity.class);
        TABLES.add(PushGroupFilterEntity.class);
        TABLES.add(NewMailPush.class);
        TABLES.add(PendingSyncAction.class);
        TABLES.add(ChangeFolderMoveSyncInfo.class);
        TABLES.add(ChangeFolderMarkSyncInfo.class);
        TABLES.add(ChangeMailCategorySyncInfo.class);
        TABLES.add(UserProfileData.class);
        TABLES.add(AdvertisingBanner.class);
        TABLES.add(AdsProvider.class);
        TABLES.add(AdsCard.class);
        TABLES.add(BannersContent.class);
        TABLES.add(AdLocation.class);
        TABLES.add(AdvertisingParameters.class);
        TABLES.add(AdvertisingUrl.class);
        TABLES.add(AdsStatistic.class);
        TABLES.add(PongUrl.class);
    }

    private final Context context;

    public SqliteHelper(Context context) {
        this(context, DATABASE_NAME);
    }

    public SqliteHelper(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION, Collections.<String, String>emptyMap());
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Every entity class that has a table in the mail database.
     */
    public static Set<Class<?>> getTables() {
        // A read-only view over the static set: callers can read which tables exist but cannot
        // change them.
        return Collections.unmodifiableSet(TABLES);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                // IfNotExists leaves a table that is already there as it is, instead of failing
                // the whole loop.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            // The override cannot throw SQLException, so a creation failure is rethrown unchecked
            // and opening the database fails.
            throw new IllegalStateException("Unable to create the mail database", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // createMigration returns one Migration for the whole span from oldVersion to
            // newVersion. Any exception from it or from migrate, checked or not, lands in the
            // catch below.
            new MailGraphMigrationFactory(context).createMigration(oldVersion, newVersion).migrate(database);
        } catch (Exception e) {
            // Logged before the drop, because the rows are gone after it.
            LOG.e("Upgrade from " + oldVersion + " to " + newVersion + " failed, the tables are created anew", e);
            // The database still opens after this, but every listed table is empty.
            recreate(database, connectionSource);
        }
    }

    private void recreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                // With the third argument true, dropTable ignores errors, so a table missing from
                // the old database does not stop the loop.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Unable to drop the mail database", e);
        }
        // Recreation reuses onCreate, so both paths build from the same set.
        onCreate(database, connectionSource);
    }
}
