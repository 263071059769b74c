/*
 * Maps MyBabyHeaderModel objects to rows of a four-column SQLite table through greenDAO's
 * AbstractDao. On writes, bindValues puts each field on a statement at its Properties ordinal plus
 * one. On reads, readEntity takes each field from the cursor at offset plus the same ordinal.
 * After an insert, updateKeyAfterInsert stores the new row id on the entity, and getKey and hasKey
 * then report it. createTable must have run on the database before any read or write can succeed.
 */
package com.caltario.immunization.cloud.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltario.immunization.cloud.model.MyBabyHeaderModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "mybabyheadermodel", keyed by the autoincrementing Long id.
 * Table name = entity class name in lower case, column = field name: raw SQL in the callers
 * and MyUtil.cursorToList rely on both.
*/
public class MyBabyHeaderModelDao extends AbstractDao<MyBabyHeaderModel, Long> {

    /**
     * The same name is written out again as a literal in createTable and dropTable, so a rename
     * has to change all three places.
     */
    public static final String TABLENAME = "mybabyheadermodel";

    /**
     * Properties of entity MyBabyHeaderModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal, which fixes the column's position. id is ordinal 0,
         * so it is bound at index 1 and read from offset + 0. The last argument is the SQL column
         * name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Username = new Property(1, String.class, "username", false, "username");
        public final static Property ChilCode = new Property(2, String.class, "chilCode", false, "chilCode");
        public final static Property Header = new Property(3, String.class, "header", false, "header");
    }


    public MyBabyHeaderModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes any session, so that both DaoSession classes (this package's and the copy in
     * com.ralberia.app.db) can build this DAO.
     */
    public MyBabyHeaderModelDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing on a database that already has the
        // table. With false, an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals, because the read methods fetch
        // columns by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"mybabyheadermodel\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"username\" TEXT," + // 1: username
                "\"chilCode\" TEXT," + // 2: chilCode
                "\"header\" TEXT);"); // 3: header
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"mybabyheadermodel\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MyBabyHeaderModel entity) {
        // Resetting the bindings first turns every parameter back to NULL. A null field is then
        // skipped and stored as NULL, instead of keeping a value bound for an earlier entity on
        // the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // If id is null, parameter 1 stays NULL, and SQLite assigns the next value of the
            // AUTOINCREMENT key.
            stmt.bindLong(1, id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String chilCode = entity.getChilCode();
        if (chilCode != null) {
            stmt.bindString(3, chilCode);
        }
 
        String header = entity.getHeader();
        if (header != null) {
            stmt.bindString(4, header);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MyBabyHeaderModel entity) {
        // This overload makes the same bindings as the DatabaseStatement one above, for Android's
        // own statement type. The two must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String chilCode = entity.getChilCode();
        if (chilCode != null) {
            stmt.bindString(3, chilCode);
        }
 
        String header = entity.getHeader();
        if (header != null) {
            stmt.bindString(4, header);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. With offset 2, id comes from
        // column 2 and header from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyBabyHeaderModel readEntity(Cursor cursor, int offset) {
        MyBabyHeaderModel entity = new MyBabyHeaderModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chilCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // header
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyBabyHeaderModel entity, int offset) {
        // Every field of an existing instance is overwritten, so a NULL column resets its field to
        // null rather than leaving the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChilCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeader(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MyBabyHeaderModel entity, long rowId) {
        // rowId is SQLite's row id for the inserted row. Because id is declared INTEGER PRIMARY
        // KEY, it is the same value, so rowId 7 makes getId() return 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyBabyHeaderModel entity) {
        // A null entity gives a null key here, whereas hasKey calls getId() directly and so
        // expects a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MyBabyHeaderModel entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares the entity mutable, which the setter-based readEntity and
        // updateKeyAfterInsert rely on.
        return true;
    }
    
}
