/*
 * Database access contract keyed by entity class: queries with an optional SQL where fragment,
 * insert, insert-or-replace, update, delete, and raw SQL through rawQuery and execSQL. T is the
 * entity type. K appears in no signature here; both implementations use it as the key type of the
 * greenDAO AbstractDao they look up.
 */
package com.caltario.immunization.cloud.dao;

import android.database.Cursor;
import android.database.SQLException;

import java.util.List;

/**
 * @ClassName IDBOperator
 */
public interface IDBOperator<T, K> {

    /**
     * query data
     */
    public List<T> queryListAll(Class<T> clazz);
    public List<T> queryListAll(Class<T> clazz, String where);
    /**
     * Both implementations return the first matching row, or null when nothing matches.
     */
    public T query(Class<T> clazz, String where);
    public List<Object> queryListAll(Object entity, String where);

    /**
     * save
     */
    public void save(Object entity) ;
    public void save(Class<T> clazz, List<T> arr) ;
    public void saveOrUpdate(T entity);
    public void saveOrUpdate(Class<T> clazz, List<T> arr) ;
    /**
     * update
     */
    public void update(Object entity) ;
    /**
     * delete
     * @param entity
     */
    public void delete(Object entity);
    public void delete(Class<T> clazz);

    /**
     * 执行sql
     */
    Cursor rawQuery(String sql) throws SQLException;
    void execSQL(String sql) throws SQLException;
}
