/*
 * A request executor for push database commands: runs the given where clause as a query and wraps
 * the matching rows in a response.
 */
package ru.pelraro.logic.cmd;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.PushDbCommandBase;

/**
 * Answers with the rows picked.
 */
public class SelectRequestExecutor<T> implements PushDbCommandBase.RequestExecutor<T> {

    @Override
    public <ID> AsyncDbHandler.CommonResponse<T, ID> execute(Dao<T, ID> dao, Where<T, ID> where) throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(where.query());
    }
}
