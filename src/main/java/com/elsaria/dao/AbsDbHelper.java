package com.elsaria.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite helper of the local store. Tables are made when first used (see DaoHelper); an upgrade
 * drops them, since the store only caches what the cloud holds.
 */
public abstract class AbsDbHelper extends OrmLiteSqliteOpenHelper {

    public AbsDbHelper(Context context, String dbName, int dbVersion) {
        super(context, dbName, null, dbVersion);
    }

    /** The tables this store keeps. */
    protected abstract Class<?>[] getTables();

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> c : getTables()) {
                TableUtils.createTableIfNotExists(connectionSource, c);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> c : getTables()) {
                TableUtils.dropTable(connectionSource, c, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
