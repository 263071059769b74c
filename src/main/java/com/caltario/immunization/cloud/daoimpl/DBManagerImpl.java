/*
 * Offers the same IDBOperator operations as DBManagerDefaultImpl, but every call goes to the
 * session returned by DBController.getDaoCacheSession(). Reads and writes here therefore touch
 * whatever database that session wraps. Class-based methods cast the looked-up DAO unchecked to
 * AbstractDao<T, K>. Object-based methods let the session choose the DAO from the entity's runtime
 * class. Where strings are raw SQL fragments placed after WHERE.
 */
package com.caltario.immunization.cloud.daoimpl;

import android.database.Cursor;
import android.database.SQLException;

import com.caltario.immunization.cloud.dao.IDBOperator;
import com.caltario.immunization.cloud.db.DBController;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * @ClassName DBManagerImpl
 */
public class DBManagerImpl<T, K> implements IDBOperator<T, K> {

    /**
     * Lazily created holder instance; class initialization runs once, so concurrent first calls
     * still share one object.
     */
    private static class SingletonHolder {
        private static final DBManagerImpl INSTANCE = new DBManagerImpl<>();
    }

    public static DBManagerImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public List<T> queryListAll(Class clazz) {
        AbstractDao<T, K> dao = (AbstractDao<T, K>) DBController.getDaoCacheSession().getDao(clazz);
        return dao.queryBuilder().list();
    }

    @Override
    public List<T> queryListAll(Class clazz, String where) {
        AbstractDao<T, K> dao = (AbstractDao<T, K>) DBController.getDaoCacheSession().getDao(clazz);
        QueryBuilder<T> queryBuilder = dao.queryBuilder();
        // The where text is not parsed or escaped; a fragment such as "AGE > 3" is used exactly as
        // written.
        queryBuilder.where(new WhereCondition.StringCondition(where));
        return queryBuilder.list();
    }

    @Override
    public T query(Class<T> clazz, String where) {
        AbstractDao<T, K> dao = (AbstractDao<T, K>) DBController.getDaoCacheSession().getDao(clazz);
        QueryBuilder<T> queryBuilder = dao.queryBuilder();
        queryBuilder.where(new WhereCondition.StringCondition(where));
        List<T> list = queryBuilder.list();
        T result = null;
        // An empty result, or a null list, leaves result null; otherwise only the first row is
        // returned and any others are dropped.
        if (null != list && list.size() > 0) {
            result = list.get(0);
        }
        return result;
    }

    @Override
    public List<Object> queryListAll(Object entity, String where) {
        QueryBuilder<?> queryBuilder = DBController.getDaoCacheSession().getDao(entity.getClass()).queryBuilder();
        queryBuilder.where(new WhereCondition.StringCondition(where));
        return (List<Object>) queryBuilder.list();
    }

    @Override
    public void save(Object entity) {
        DBController.getDaoCacheSession().insert(entity);
    }

    @Override
    public void save(Class clazz, List arr) {
        AbstractDao<T, K> dao = (AbstractDao<T, K>) DBController.getDaoCacheSession().getDao(clazz);
        // All rows in arr are inserted in a single transaction, so a failure part way rolls the
        // whole batch back.
        dao.insertInTx(arr);
    }

    @Override
    public void saveOrUpdate(Object entity) {
        DBController.getDaoCacheSession().insertOrReplace(entity);
    }

    @Override
    public void saveOrUpdate(Class clazz, List arr) {
        AbstractDao<T, K> dao = (AbstractDao<T, K>) DBController.getDaoCacheSession().getDao(clazz);
        // Rows whose primary key already exists are replaced instead of causing a constraint
        // error, all inside one transaction.
        dao.insertOrReplaceInTx(arr);
    }

    @Override
    public void update(Object entity) {
        DBController.getDaoCacheSession().update(entity);
    }


    @Override
    public void delete(Object entity) {
        DBController.getDaoCacheSession().delete(entity);
    }

    @Override
    public void delete(Class clazz) {
        AbstractDao<T, K> dao = (AbstractDao<T, K>) DBController.getDaoCacheSession().getDao(clazz);
        // Clears the entire table for the class, not a subset.
        dao.deleteAll();
    }

    @Override
    public Cursor rawQuery(String sql) throws SQLException {
        // No selection arguments are bound, so sql must be complete; close the returned Cursor
        // when done.
        return DBController.getDaoCacheSession().getDatabase().rawQuery(sql, null);
    }

    @Override
    public void execSQL(String sql) throws SQLException {
        DBController.getDaoCacheSession().getDatabase().execSQL(sql);
    }
}
