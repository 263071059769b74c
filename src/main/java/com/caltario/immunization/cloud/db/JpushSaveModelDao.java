/*
 * Stores JpushSaveModel objects in an eight-column SQLite table through greenDAO, with an
 * autoincrementing id followed by seven TEXT columns. The static createTable and dropTable handle
 * the schema. The two bindValues overloads write an entity into a prepared statement, and the two
 * readEntity methods turn a cursor row back into an entity, either as a new object or by refilling
 * one. These four methods rely on a single column order, shared with the Properties ordinals. A
 * field that is null is not bound and reads back as null. Inserting sets the generated row id on
 * the entity.
 */
package com.caltario.immunization.cloud.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltario.immunization.cloud.model.JpushSaveModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "jpushsavemodel", keyed by the autoincrementing Long id.
 * Table name = entity class name in lower case, column = field name: raw SQL in the callers
 * and MyUtil.cursorToList rely on both.
*/
public class JpushSaveModelDao extends AbstractDao<JpushSaveModel, Long> {

    public static final String TABLENAME = "jpushsavemodel";

    /**
     * Properties of entity JpushSaveModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal here is both the cursor offset used in readEntity and one less than the
         * statement index used in bindValues, so username at ordinal 7 binds at 8; the order must
         * stay in step with createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property ChilCode = new Property(1, String.class, "chilCode", false, "chilCode");
        public final static Property Type = new Property(2, String.class, "type", false, "type");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Time = new Property(4, String.class, "time", false, "time");
        public final static Property NowTime = new Property(5, String.class, "nowTime", false, "nowTime");
        public final static Property Status = new Property(6, String.class, "status", false, "status");
        public final static Property Username = new Property(7, String.class, "username", false, "username");
    }


    public JpushSaveModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes any session, so that both DaoSession classes (this package's and the copy in
     * com.ralberia.app.db) can build this DAO.
     */
    public JpushSaveModelDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The empty prefix makes CREATE fail on an existing table; IF NOT EXISTS lets the call be
        // repeated without error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because of AUTOINCREMENT, SQLite never hands out the id of a deleted row again.
        db.execSQL("CREATE TABLE " + constraint + "\"jpushsavemodel\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"chilCode\" TEXT," + // 1: chilCode
                "\"type\" TEXT," + // 2: type
                "\"name\" TEXT," + // 3: name
                "\"time\" TEXT," + // 4: time
                "\"nowTime\" TEXT," + // 5: nowTime
                "\"status\" TEXT," + // 6: status
                "\"username\" TEXT);"); // 7: username
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"jpushsavemodel\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, JpushSaveModel entity) {
        // Needed because the statement is reused and null fields are skipped, so without it an
        // earlier entity's value would remain bound in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so the insert gets a fresh autoincrement id; a non-null id
            // is written unchanged.
            stmt.bindLong(1, id);
        }
 
        String chilCode = entity.getChilCode();
        if (chilCode != null) {
            // chilCode, at ordinal 1, binds at index 2; each later bind likewise uses its ordinal
            // plus one.
            stmt.bindString(2, chilCode);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String nowTime = entity.getNowTime();
        if (nowTime != null) {
            stmt.bindString(6, nowTime);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(8, username);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JpushSaveModel entity) {
        // Mirrors the DatabaseStatement overload for a plain SQLiteStatement; the two bind the
        // same indexes and must be edited together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String chilCode = entity.getChilCode();
        if (chilCode != null) {
            stmt.bindString(2, chilCode);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String nowTime = entity.getNowTime();
        if (nowTime != null) {
            stmt.bindString(6, nowTime);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(8, username);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id from column offset + 0, returning null instead of a number when that column
        // is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JpushSaveModel readEntity(Cursor cursor, int offset) {
        // The constructor arguments run in column order, so with offset 0, column 6 feeds status
        // and column 7 feeds username.
        JpushSaveModel entity = new JpushSaveModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chilCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nowTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // username
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JpushSaveModel entity, int offset) {
        // Sets the same eight columns onto an entity that already exists, in the same order as the
        // constructor path, so the two readers must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChilCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNowTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUsername(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(JpushSaveModel entity, long rowId) {
        // Copies the row id SQLite assigned back onto the entity, which is what makes getKey and
        // hasKey see it after an insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(JpushSaveModel entity) {
        if(entity != null) {
            // A null entity yields a null key instead of throwing.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(JpushSaveModel entity) {
        // Expects a non-null entity, unlike getKey; an entity whose id is null has no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true marks instances of this entity as modifiable in place for greenDAO.
        return true;
    }
    
}
