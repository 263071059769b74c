/*
 * Persists RecommendBactMessageItemModel objects in a nine-column SQLite table, an
 * autoincrementing id plus eight text fields, through greenDAO's AbstractDao. Writing binds each
 * non-null field at its Properties ordinal plus one, after clearing earlier bindings so nulls
 * become SQL NULL. Reading builds or refills an entity from cursor columns at offset plus ordinal.
 * Inserting relies on SQLite to generate the id, which updateKeyAfterInsert then puts on the
 * entity for getKey and hasKey. The Properties ordinals, the CREATE TABLE column order, the bind
 * indexes and the read positions all have to agree.
 */
package com.caltario.immunization.cloud.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltario.immunization.cloud.model.RecommendBactMessageItemModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "recommendbactmessageitemmodel", keyed by the autoincrementing Long id.
 * Table name = entity class name in lower case, column = field name: raw SQL in the callers
 * and MyUtil.cursorToList rely on both.
*/
public class RecommendBactMessageItemModelDao extends AbstractDao<RecommendBactMessageItemModel, Long> {

    /**
     * The same name is also hard-coded in createTable and dropTable, so a rename must touch all
     * three.
     */
    public static final String TABLENAME = "recommendbactmessageitemmodel";

    /**
     * Properties of entity RecommendBactMessageItemModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column's position. id at 0 is bound at index 1 and read from offset +
         * 0. The true flag marks it as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property BactCode = new Property(1, String.class, "bactCode", false, "bactCode");
        public final static Property BactFree = new Property(2, String.class, "bactFree", false, "bactFree");
        public final static Property CorpName = new Property(3, String.class, "corpName", false, "corpName");
        public final static Property IfImp = new Property(4, String.class, "ifImp", false, "ifImp");
        public final static Property Img = new Property(5, String.class, "img", false, "img");
        public final static Property SpCode = new Property(6, String.class, "spCode", false, "spCode");
        public final static Property SpName = new Property(7, String.class, "spName", false, "spName");
        /**
         * updateTime is the last of nine properties. Ordinal 8 means bind index 9 and cursor
         * position offset + 8.
         */
        public final static Property UpdateTime = new Property(8, String.class, "updateTime", false, "updateTime");
    }


    public RecommendBactMessageItemModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes any session, so that both DaoSession classes (this package's and the copy in
     * com.ralberia.app.db) can build this DAO.
     */
    public RecommendBactMessageItemModelDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes repeated calls harmless on a database that already has the table.
        // false makes execSQL throw in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns are listed in ordinal order, because readEntity fetches them by position.
        // Moving a column here without updating Properties and the read and bind code would shift
        // every later field.
        db.execSQL("CREATE TABLE " + constraint + "\"recommendbactmessageitemmodel\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"bactCode\" TEXT," + // 1: bactCode
                "\"bactFree\" TEXT," + // 2: bactFree
                "\"corpName\" TEXT," + // 3: corpName
                "\"ifImp\" TEXT," + // 4: ifImp
                "\"img\" TEXT," + // 5: img
                "\"spCode\" TEXT," + // 6: spCode
                "\"spName\" TEXT," + // 7: spName
                "\"updateTime\" TEXT);"); // 8: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"recommendbactmessageitemmodel\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RecommendBactMessageItemModel entity) {
        // The statement may be reused between entities, so clearing first guarantees that skipped
        // null fields are written as SQL NULL instead of an earlier entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // If id is null, this bind is skipped and SQLite assigns the next AUTOINCREMENT value.
            stmt.bindLong(1, id);
        }
 
        String bactCode = entity.getBactCode();
        if (bactCode != null) {
            stmt.bindString(2, bactCode);
        }
 
        String bactFree = entity.getBactFree();
        if (bactFree != null) {
            stmt.bindString(3, bactFree);
        }
 
        String corpName = entity.getCorpName();
        if (corpName != null) {
            stmt.bindString(4, corpName);
        }
 
        String ifImp = entity.getIfImp();
        if (ifImp != null) {
            stmt.bindString(5, ifImp);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(6, img);
        }
 
        String spCode = entity.getSpCode();
        if (spCode != null) {
            stmt.bindString(7, spCode);
        }
 
        String spName = entity.getSpName();
        if (spName != null) {
            stmt.bindString(8, spName);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            // Index 9 equals ordinal 8 plus one, which is the pattern every bind in this method
            // follows.
            stmt.bindString(9, updateTime);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecommendBactMessageItemModel entity) {
        // This is the Android SQLiteStatement twin of the overload above, with identical indexes.
        // Editing only one would make writes depend on which statement type is in use.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bactCode = entity.getBactCode();
        if (bactCode != null) {
            stmt.bindString(2, bactCode);
        }
 
        String bactFree = entity.getBactFree();
        if (bactFree != null) {
            stmt.bindString(3, bactFree);
        }
 
        String corpName = entity.getCorpName();
        if (corpName != null) {
            stmt.bindString(4, corpName);
        }
 
        String ifImp = entity.getIfImp();
        if (ifImp != null) {
            stmt.bindString(5, ifImp);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(6, img);
        }
 
        String spCode = entity.getSpCode();
        if (spCode != null) {
            stmt.bindString(7, spCode);
        }
 
        String spName = entity.getSpName();
        if (spName != null) {
            stmt.bindString(8, spName);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(9, updateTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0 because id has ordinal 0. A NULL there yields a null key
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RecommendBactMessageItemModel readEntity(Cursor cursor, int offset) {
        // The arguments go to the entity constructor by position: id, then the eight strings in
        // column order. An offset of 4, for example, reads id from column 4 and updateTime from
        // column 12.
        RecommendBactMessageItemModel entity = new RecommendBactMessageItemModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bactCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bactFree
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // corpName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ifImp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // img
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // spCode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // spName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecommendBactMessageItemModel entity, int offset) {
        // This fills an existing instance in place, and every field is assigned. A NULL column
        // clears its field instead of leaving an old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBactCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBactFree(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCorpName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIfImp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSpCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSpName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RecommendBactMessageItemModel entity, long rowId) {
        // rowId is the row id SQLite reports for the insert, which equals the INTEGER PRIMARY KEY
        // id. Storing it is what gives a newly inserted entity its id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RecommendBactMessageItemModel entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RecommendBactMessageItemModel entity) {
        // Unlike getKey, this calls getId() without a null check, so the entity must not be null.
        // A not-yet-inserted entity with null id gives false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Declares the entity mutable, which the setter calls in updateKeyAfterInsert and the
        // in-place readEntity depend on.
        return true;
    }
    
}
