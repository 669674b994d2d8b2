package ru.pelraro.data.sqlitehelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.util.Map;

/**
 * OrmLite helper that applies the given PRAGMA settings (name to value) each time the database is
 * opened.
 */
public abstract class SecureOrmLiteSqliteOpenHelper extends OrmLiteSqliteOpenHelper {

    private final Map<String, String> pragmas;

    public SecureOrmLiteSqliteOpenHelper(Context context, String databaseName,
                                         SQLiteDatabase.CursorFactory factory, int databaseVersion,
                                         Map<String, String> pragmas) {
        super(context, databaseName, factory, databaseVersion);
        this.pragmas = pragmas;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        for (Map.Entry<String, String> pragma : pragmas.entrySet()) {
            Cursor cursor = db.rawQuery("PRAGMA " + pragma.getKey() + " = " + pragma.getValue(), null);
            // The cursor's statement runs only when it is first stepped, so this move is what
            // applies the setting.
            cursor.moveToFirst();
            cursor.close();
        }
    }
}
