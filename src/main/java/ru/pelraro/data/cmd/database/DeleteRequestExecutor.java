package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * Deletes the rows picked and answers with them and the number deleted.
 */
public class DeleteRequestExecutor<T> implements PushDbCommandBase.RequestExecutor<T> {

    @Override
    public <ID> AsyncDbHandler.CommonResponse<T, ID> execute(Dao<T, ID> dao, Where<T, ID> where) throws SQLException {
        List<T> rows = where.query();
        int deleted = rows.isEmpty() ? 0 : dao.delete(rows);
        return new AsyncDbHandler.CommonResponse<>(null, deleted, rows);
    }
}
