package com.elsaria.dao;

import com.elsaria.ContextIniter;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Static access to the local store's tables.
 */
public class DaoHelper {

    static final String DB_NAME = "roki.db";
    static final int DB_VERSION = 1;

    private static AbsDbHelper helper;
    private static final Set<Class<?>> tables = new HashSet<>();

    private static synchronized AbsDbHelper getHelper() {
        if (helper == null) {
            helper = new AbsDbHelper(ContextIniter.cx, DB_NAME, DB_VERSION) {
                @Override
                protected Class<?>[] getTables() {
                    synchronized (DaoHelper.class) {
                        return tables.toArray(new Class<?>[0]);
                    }
                }
            };
        }
        return helper;
    }

    /** The DAO of the class; its table is made the first time it is asked for. */
    public static synchronized <T, ID> Dao<T, ID> getDao(Class<T> clazz) throws SQLException {
        AbsDbHelper h = getHelper();
        if (tables.add(clazz)) {
            TableUtils.createTableIfNotExists(h.getConnectionSource(), clazz);
        }
        return h.getDao(clazz);
    }

    /** Rows whose column equals value; the value goes in as a query parameter. */
    public static <T> List<T> getWhereEq(Class<T> clazz, String column, Object value) {
        try {
            Dao<T, Object> dao = getDao(clazz);
            return dao.queryBuilder().where().eq(column, new SelectArg(value)).query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
