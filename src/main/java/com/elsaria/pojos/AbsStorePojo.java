package com.elsaria.pojos;

/**
 * A keyed pojo that is also kept in the local database (ORMLite), see com.elsaria.dao.DaoHelper.
 */
public abstract class AbsStorePojo<ID> extends AbsKeyPojo<ID> {
}
