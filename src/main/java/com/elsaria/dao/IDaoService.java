/*
 * Supplies ORMLite DAOs per entity class, plus the database helper, name and schema version behind
 * them.
 */
package com.elsaria.dao;

import com.j256.ormlite.dao.Dao;

public interface IDaoService {

    <T, ID> Dao<T, ID> getDao(Class<T> clazz);

    AbsDbHelper getDbHelper();

    String getDbName();

    int getDbVersion();
}
