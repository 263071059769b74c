/*
 * Maps TimeStamp entities to a three-column SQLite table for greenDAO. createTable and dropTable
 * manage the schema, and the bindValues overloads copy an entity into a statement.
 * updateKeyAfterInsert writes back the assigned id, and the readEntity overloads turn cursor rows
 * into entities. Property ordinals, CREATE TABLE column order, 1-based bind indices and 0-based
 * cursor offsets must all agree, so a column change touches every one of them.
 */
package com.caltario.immunization.cloud.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltario.immunization.cloud.model.TimeStamp;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "timestamp", keyed by the autoincrementing Long id.
 * Table name = entity class name in lower case, column = field name: raw SQL in the callers
 * and MyUtil.cursorToList rely on both.
*/
public class TimeStampDao extends AbstractDao<TimeStamp, Long> {

    public static final String TABLENAME = "timestamp";

    /**
     * Properties of entity TimeStamp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, type, field name, primary-key flag and column name; maxver, at
         * ordinal 2, is bound at index 3 and read at offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property TableName = new Property(1, String.class, "tableName", false, "tableName");
        public final static Property Maxver = new Property(2, String.class, "maxver", false, "maxver");
    }


    public TimeStampDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes any session, so that both DaoSession classes (this package's and the copy in
     * com.ralberia.app.db) can build this DAO.
     */
    public TimeStampDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is INTEGER PRIMARY KEY, so it is SQLite's rowid, and AUTOINCREMENT keeps a deleted
        // row's id from being reused; no column is declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"timestamp\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"tableName\" TEXT," + // 1: tableName
                "\"maxver\" TEXT);"); // 2: maxver
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"timestamp\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TimeStamp entity) {
        // Clearing first keeps a null field from inheriting the value bound for the previous
        // entity when the statement is reused.
        stmt.clearBindings();
 
        // A null id stays unbound, so the insert writes NULL and SQLite assigns the next rowid; an
        // id that is already set is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(2, tableName);
        }
 
        String maxver = entity.getMaxver();
        if (maxver != null) {
            stmt.bindString(3, maxver);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TimeStamp entity) {
        // Must bind the same fields at the same indices as the DatabaseStatement overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(2, tableName);
        }
 
        String maxver = entity.getMaxver();
        if (maxver != null) {
            stmt.bindString(3, maxver);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TimeStamp readEntity(Cursor cursor, int offset) {
        TimeStamp entity = new TimeStamp(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tableName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // maxver
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TimeStamp entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTableName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMaxver(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TimeStamp entity, long rowId) {
        // rowId is the id SQLite assigned, so storing it lets later updates and deletes of this
        // object reach its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TimeStamp entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TimeStamp entity) {
        // A null id marks an entity not yet inserted; unlike getKey, the entity itself must not be
        // null here.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
