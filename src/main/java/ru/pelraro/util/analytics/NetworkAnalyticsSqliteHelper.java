/*
 * Keeps per-source totals of seconds spent at each connection quality in a local SQLite table and
 * hands them to analytics on request; the service calls it from its handler thread. incrementStat
 * adds seconds to one column of one row, and sendSamplings reads the totals through the contract's
 * query, sends them as a string map and then resets the counters.
 */
package ru.pelraro.util.analytics;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.util.log.Log;

class NetworkAnalyticsSqliteHelper extends SQLiteOpenHelper {

    private static final Log log = Log.getLog(NetworkAnalyticsSqliteHelper.class);

    private final Context context;

    public NetworkAnalyticsSqliteHelper(Context context) {
        super(context, "net_stat.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One row per manager key, with a counter column per quality level that starts at 0; the
        // contract's init statements run right after the table is created.
        db.execSQL("CREATE TABLE stats ( manager TEXT PRIMARY KEY, poor INTEGER DEFAULT 0, moderate INTEGER DEFAULT 0, good INTEGER DEFAULT 0, excellent INTEGER DEFAULT 0 );");
        for(String sql : NetworkAnalyticsContract.INIT_STATEMENTS) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    void sendSamplings() {
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery(NetworkAnalyticsContract.SAMPLINGS_QUERY, null);
            Map<String, String> results = new HashMap<>();
            while (cursor != null && cursor.moveToNext()) {
                results.put(cursor.getString(0), cursor.getString(1));
            }
            // The reset runs only if sending returned normally; on any exception the error is
            // logged and the counters are kept for the next send.
            MailAppDependencies.analytics(getContext()).sendConnectionSamplings(results);
            resetStats();
        } catch (Exception e) {
            log.e("sampling query error", e);
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    private void resetStats() {
        getWritableDatabase().execSQL(NetworkAnalyticsContract.RESET_STATS);
    }

    void incrementStat(final String quality, final String manager, final long seconds) {
        try {
            // E.g. ("good", "http_sample", 90) yields UPDATE stats SET good = good + 90 WHERE
            // manager= 'http_sample'; if no row has that manager nothing changes, and SQL errors
            // are only logged.
            getWritableDatabase().execSQL(String.format("UPDATE stats SET %1$s = %1$s + %3$d WHERE manager= '%2$s'", quality, manager, seconds));
        } catch(Exception e) {
            log.e("failed to exec sql", e);
        }
    }

    Context getContext() {
        return context;
    }
}
