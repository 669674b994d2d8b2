package ru.pelraro.logic.cmd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.table.DatabaseTableConfig;

import java.util.Set;

import ru.pelraro.data.sqlitehelper.SqliteDatabases;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.logic.shrink.ShrinkTerminationCondition;
import ru.pelraro.logic.shrink.Transfer;
import ru.pelraro.logic.shrink.TransferResult;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Shrinks the mail database after a logout: the transfer copies what is to be kept (the rows of
 * the accounts left, within the retention period) into a fresh scratch database, and then the
 * open database takes that content in one transaction, table by table, so that its helper and
 * its connections stay valid. When the transfer fails or the command is cancelled (the caller
 * cancels it on timeout), the open database is left as it was. The scratch database is deleted
 * in every case. The result is CommandStatus.OK when the database was shrunk, else ERROR.
 */
@LogConfig(logLevel = Level.D, logTag = "LogoutShrinkCommand")
public class LogoutShrinkCommand extends Command<SqliteHelper, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(LogoutShrinkCommand.class);

    static final String SHRUNK_DATABASE_NAME = SqliteHelper.DATABASE_NAME + "_logout_shrink";

    private final Context context;
    private final Transfer<TransferResult, SqliteHelper> transfer;

    public LogoutShrinkCommand(Context context, SqliteHelper source, Transfer<TransferResult, SqliteHelper> transfer) {
        super(source);
        this.context = context;
        this.transfer = transfer;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        SqliteHelper source = getParams();
        // A scratch file left by an interrupted run is dropped first.
        context.deleteDatabase(SHRUNK_DATABASE_NAME);
        SqliteHelper target = new SqliteHelper(context, SHRUNK_DATABASE_NAME);
        try {
            TransferResult result = transfer.transfer(source, target, new ShrinkTerminationCondition() {
                @Override
                public boolean canContinue() {
                    return !isCancelled();
                }
            });
            if (!TransferResult.isOk(result) || isCancelled()) {
                LOG.d("Logout shrink stopped, the database is left as it was");
                return new CommandStatus.ERROR<>();
            }
            takeShrunkContent(source);
            return new CommandStatus.OK<>();
        } catch (Exception e) {
            LOG.e("Logout shrink failed", e);
            return new CommandStatus.ERROR<>();
        } finally {
            target.close();
            context.deleteDatabase(SHRUNK_DATABASE_NAME);
        }
    }

    /**
     * Replaces the rows of every table of the open database with those of the scratch database.
     * The whole replacement is one transaction: either every table is replaced or none is.
     */
    private void takeShrunkContent(SqliteHelper source) throws Exception {
        SQLiteDatabase db = source.getWritableDatabase();
        String path = context.getDatabasePath(SHRUNK_DATABASE_NAME).getAbsolutePath();
        db.execSQL("ATTACH DATABASE ? AS shrunk", new Object[] {path});
        try {
            db.beginTransaction();
            try {
                for (Class<?> clazz : SqliteHelper.getTables()) {
                    String table = DatabaseTableConfig.extractTableName(source.getConnectionSource().getDatabaseType(), clazz);
                    Set<String> columns = SqliteDatabases.getColumnNames(db, table);
                    String columnList = TextUtils.join(", ", columns);
                    db.execSQL("DELETE FROM main.`" + table + "`");
                    db.execSQL("INSERT INTO main.`" + table + "` (" + columnList + ") SELECT " + columnList
                            + " FROM shrunk.`" + table + "`");
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            db.execSQL("DETACH DATABASE shrunk");
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor(ExecutorSelector.DATABASE);
    }
}
