/*
 * Implements IDBOperator on greenDAO through the session from DBController.getDaoSession(),
 * fetched again on every call, so no session is held here. Class-based methods look up the
 * AbstractDao registered for the class and cast it unchecked to AbstractDao<T, K>. Entity-based
 * methods hand the object to the session, which picks the DAO from its runtime class. Where
 * strings become a StringCondition and go into the WHERE clause as raw SQL. The single instance
 * comes from getInstance() as a raw type.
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
 * @ClassName DBManagerDefaultImpl
 */
public class DBManagerDefaultImpl<T, K> implements IDBOperator<T, K> {

    /**
     * Holder idiom: INSTANCE is built on the first getInstance() call, and JVM class
     * initialization guarantees that happens once, even across threads.
     */
    private static class SingletonHolder {
        private static final DBManagerDefaultImpl INSTANCE = new DBManagerDefaultImpl<>();
    }

    public static DBManagerDefaultImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public T query(Class<T> clazz, String where) {
        AbstractDao<T, K> dao = (AbstractDao<T, K>) DBController.getDaoSession().getDao(clazz);
        QueryBuilder<T> queryBuilder = dao.queryBuilder();
        // The text is used as-is, so "NAME = 'x'" becomes WHERE NAME = 'x'; column names and
        // quoting are the caller's job.
        queryBuilder.where(new WhereCondition.StringCondition(where));
        List<T> list = queryBuilder.list();
        T result = null;
        // Takes the first row in the order the query returns it. With no ORDER BY, that order is
        // up to SQLite; no match gives null.
        if (null != list && list.size() > 0) {
            result = list.get(0);
        }
        return result;
    }

    @Override
    public List<T> queryListAll(Class clazz) {
        AbstractDao<T, K> dao = (AbstractDao<T, K>) DBController.getDaoSession().getDao(clazz);
        return dao.queryBuilder().list();
    }

    @Override
    public List<T> queryListAll(Class clazz, String where) {
        AbstractDao<T, K> dao = (AbstractDao<T, K>) DBController.getDaoSession().getDao(clazz);
        QueryBuilder<T> queryBuilder = dao.queryBuilder();
        queryBuilder.where(new WhereCondition.StringCondition(where));
        return queryBuilder.list();
    }

    @Override
    public List<Object> queryListAll(Object entity, String where) {
        QueryBuilder<?> queryBuilder = DBController.getDaoSession().getDao(entity.getClass()).queryBuilder();
        queryBuilder.where(new WhereCondition.StringCondition(where));
        return (List<Object>) queryBuilder.list();
    }

    @Override
    public void save(Object entity) {
        DBController.getDaoSession().insert(entity);
    }

    @Override
    public void save(Class clazz, List arr) {
        AbstractDao<T, K> dao = (AbstractDao<T, K>) DBController.getDaoSession().getDao(clazz);
        // insertInTx writes the whole list inside one transaction.
        dao.insertInTx(arr);
    }

    @Override
    public void saveOrUpdate(Object entity) {
        DBController.getDaoSession().insertOrReplace(entity);
    }

    @Override
    public void saveOrUpdate(Class clazz, List arr) {
        AbstractDao<T, K> dao = (AbstractDao<T, K>) DBController.getDaoSession().getDao(clazz);
        dao.insertOrReplaceInTx(arr);
    }

    @Override
    public void update(Object entity) {
        DBController.getDaoSession().update(entity);
    }

    @Override
    public void delete(Object entity) {
        DBController.getDaoSession().delete(entity);
    }

    @Override
    public void delete(Class clazz) {
        AbstractDao<T, K> dao = (AbstractDao<T, K>) DBController.getDaoSession().getDao(clazz);
        // Removes every row of the table mapped to clazz.
        dao.deleteAll();
    }

    @Override
    public Cursor rawQuery(String sql) throws SQLException {
        // The caller owns the returned Cursor and has to close it.
        return DBController.getDaoSession().getDatabase().rawQuery(sql, null);
    }

    @Override
    public void execSQL(String sql) throws SQLException {
        DBController.getDaoSession().getDatabase().execSQL(sql);
    }
}
