/*
 * Stores MyCommentMessageItemModel objects as rows of a six-column SQLite table through greenDAO's
 * AbstractDao: an id key plus five text fields. Both bindValues overloads write the fields in
 * Properties order, and both readEntity methods read them back by position. Those two orders and
 * the CREATE TABLE column list therefore form one contract that must change together. Keys flow
 * one way: SQLite assigns id on insert, updateKeyAfterInsert copies it onto the entity, and getKey
 * and hasKey then report it.
 */
package com.caltario.immunization.cloud.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltario.immunization.cloud.model.MyCommentMessageItemModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "mycommentmessageitemmodel", keyed by the autoincrementing Long id.
 * Table name = entity class name in lower case, column = field name: raw SQL in the callers
 * and MyUtil.cursorToList rely on both.
*/
public class MyCommentMessageItemModelDao extends AbstractDao<MyCommentMessageItemModel, Long> {

    /**
     * createTable and dropTable repeat this name as a literal instead of using the constant, so
     * they must be kept equal to it by hand.
     */
    public static final String TABLENAME = "mycommentmessageitemmodel";

    /**
     * Properties of entity MyCommentMessageItemModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * id is the only property whose primary-key flag is true. That flag is what makes Long the
         * DAO's key type and lets updateKeyAfterInsert write the row id back.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Back_time = new Property(1, String.class, "back_time", false, "back_time");
        public final static Property Pjtype = new Property(2, String.class, "pjtype", false, "pjtype");
        public final static Property Reply_cont = new Property(3, String.class, "reply_cont", false, "reply_cont");
        public final static Property SugCode = new Property(4, String.class, "sugCode", false, "sugCode");
        /**
         * suggestion is the last column at ordinal 5. It is bound at index 6 and read from offset
         * + 5, so a field added after it would take ordinal 6 and index 7.
         */
        public final static Property Suggestion = new Property(5, String.class, "suggestion", false, "suggestion");
    }


    public MyCommentMessageItemModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes any session, so that both DaoSession classes (this package's and the copy in
     * com.ralberia.app.db) can build this DAO.
     */
    public MyCommentMessageItemModelDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the call is harmless on a database that already has the table.
        // With false, that case makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The five text columns carry no NOT NULL constraint, which is why bindValues may leave
        // any of them unbound and readEntity checks each one for NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"mycommentmessageitemmodel\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"back_time\" TEXT," + // 1: back_time
                "\"pjtype\" TEXT," + // 2: pjtype
                "\"reply_cont\" TEXT," + // 3: reply_cont
                "\"sugCode\" TEXT," + // 4: sugCode
                "\"suggestion\" TEXT);"); // 5: suggestion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"mycommentmessageitemmodel\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MyCommentMessageItemModel entity) {
        // The statement can be reused for the next entity, so clearing first ensures a null field
        // ends up as SQL NULL and not as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An entity without an id leaves parameter 1 NULL, and SQLite then generates a fresh
            // id for the AUTOINCREMENT key.
            stmt.bindLong(1, id);
        }
 
        String back_time = entity.getBack_time();
        if (back_time != null) {
            stmt.bindString(2, back_time);
        }
 
        String pjtype = entity.getPjtype();
        if (pjtype != null) {
            stmt.bindString(3, pjtype);
        }
 
        String reply_cont = entity.getReply_cont();
        if (reply_cont != null) {
            stmt.bindString(4, reply_cont);
        }
 
        String sugCode = entity.getSugCode();
        if (sugCode != null) {
            stmt.bindString(5, sugCode);
        }
 
        String suggestion = entity.getSuggestion();
        if (suggestion != null) {
            // The bind index is always the Properties ordinal plus one: suggestion has ordinal 5
            // and index 6.
            stmt.bindString(6, suggestion);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MyCommentMessageItemModel entity) {
        // This overload repeats the DatabaseStatement bindings for Android's SQLiteStatement. Any
        // change to one must be made to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String back_time = entity.getBack_time();
        if (back_time != null) {
            stmt.bindString(2, back_time);
        }
 
        String pjtype = entity.getPjtype();
        if (pjtype != null) {
            stmt.bindString(3, pjtype);
        }
 
        String reply_cont = entity.getReply_cont();
        if (reply_cont != null) {
            stmt.bindString(4, reply_cont);
        }
 
        String sugCode = entity.getSugCode();
        if (sugCode != null) {
            stmt.bindString(5, sugCode);
        }
 
        String suggestion = entity.getSuggestion();
        if (suggestion != null) {
            stmt.bindString(6, suggestion);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the id column is read. It is at offset + 0 because id has ordinal 0, so with offset
        // 3 the key comes from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyCommentMessageItemModel readEntity(Cursor cursor, int offset) {
        // The constructor is positional: id first, then the five strings in column order. It must
        // match the entity constructor's parameter order, or values land in the wrong fields.
        MyCommentMessageItemModel entity = new MyCommentMessageItemModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // back_time
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pjtype
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // reply_cont
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sugCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // suggestion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyCommentMessageItemModel entity, int offset) {
        // This variant refills an existing instance instead of creating one. A NULL column sets
        // its field to null, so no stale value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBack_time(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPjtype(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReply_cont(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSugCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSuggestion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MyCommentMessageItemModel entity, long rowId) {
        // SQLite's row id equals the INTEGER PRIMARY KEY value. Storing it here means an entity
        // inserted with id null leaves the insert carrying its generated id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyCommentMessageItemModel entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MyCommentMessageItemModel entity) {
        // An entity that was built in code and not yet inserted has a null id, so this returns
        // false for it. After insert, or after being read from the database, it returns true.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Marks the entity as mutable, which updateKeyAfterInsert and the in-place readEntity
        // require, since both work through setters.
        return true;
    }
    
}
