/*
 * Maps BactInfoModel objects to an eleven-column table whose first column, an auto-incremented
 * Long id, is the greenDAO key. The bindValues overloads write an entity into an insert statement,
 * and readEntity and readKey read rows back. After an insert, updateKeyAfterInsert stores the id
 * SQLite assigned, so hasKey and getKey can then find it. Column positions are shared by the
 * Properties ordinals, the CREATE TABLE list, the 1-based bind indices and the cursor offsets.
 * Only month is a primitive with a NOT NULL column; every other field may be null.
 */
package com.caltario.immunization.cloud.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltario.immunization.cloud.model.BactInfoModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "bactinfomodel".
*/
public class BactInfoModelDao extends AbstractDao<BactInfoModel, Long> {

    public static final String TABLENAME = "bactinfomodel";

    /**
     * Properties of entity BactInfoModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key (fourth argument true), and it is the
         * value returned by getKey and readKey.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property BactCode = new Property(1, String.class, "bactCode", false, "bactCode");
        public final static Property InocTime = new Property(2, String.class, "inocTime", false, "inocTime");
        public final static Property TotalTime = new Property(3, String.class, "totalTime", false, "totalTime");
        /**
         * Month is a primitive int and can never be null: bindValues always binds it and
         * readEntity reads it without an isNull check, matching its NOT NULL column.
         */
        public final static Property Month = new Property(4, int.class, "month", false, "month");
        public final static Property BactName = new Property(5, String.class, "bactName", false, "bactName");
        public final static Property BactShort = new Property(6, String.class, "bactShort", false, "bactShort");
        public final static Property PreventSick = new Property(7, String.class, "preventSick", false, "preventSick");
        public final static Property AttentionBefore = new Property(8, String.class, "attentionBefore", false, "attentionBefore");
        public final static Property AttentionAfter = new Property(9, String.class, "attentionAfter", false, "attentionAfter");
        public final static Property Recommend = new Property(10, String.class, "recommend", false, "recommend");
    }


    public BactInfoModelDao(DaoConfig config) {
        super(config);
    }
    
    public BactInfoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS, so the call is harmless when the
        // table already exists; DBHelper.onCreate relies on this.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The id column is INTEGER PRIMARY KEY AUTOINCREMENT. An insert that leaves it unbound
        // gets a new row id, and SQLite does not reuse ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"bactinfomodel\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"bactCode\" TEXT," + // 1: bactCode
                "\"inocTime\" TEXT," + // 2: inocTime
                "\"totalTime\" TEXT," + // 3: totalTime
                "\"month\" INTEGER NOT NULL ," + // 4: month
                "\"bactName\" TEXT," + // 5: bactName
                "\"bactShort\" TEXT," + // 6: bactShort
                "\"preventSick\" TEXT," + // 7: preventSick
                "\"attentionBefore\" TEXT," + // 8: attentionBefore
                "\"attentionAfter\" TEXT," + // 9: attentionAfter
                "\"recommend\" TEXT);"); // 10: recommend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"bactinfomodel\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BactInfoModel entity) {
        // Clearing first matters because the statement is reused: a null field leaves its
        // parameter unbound, which SQLite stores as NULL, instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so SQLite assigns the id. A non-null id is
        // inserted as given, and an id already in the table conflicts with the primary key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bactCode = entity.getBactCode();
        if (bactCode != null) {
            stmt.bindString(2, bactCode);
        }
 
        String inocTime = entity.getInocTime();
        if (inocTime != null) {
            stmt.bindString(3, inocTime);
        }
 
        String totalTime = entity.getTotalTime();
        if (totalTime != null) {
            stmt.bindString(4, totalTime);
        }
        // Bound unconditionally at index 5 (ordinal 4 plus one) because an int cannot be null.
        stmt.bindLong(5, entity.getMonth());
 
        String bactName = entity.getBactName();
        if (bactName != null) {
            stmt.bindString(6, bactName);
        }
 
        String bactShort = entity.getBactShort();
        if (bactShort != null) {
            stmt.bindString(7, bactShort);
        }
 
        String preventSick = entity.getPreventSick();
        if (preventSick != null) {
            stmt.bindString(8, preventSick);
        }
 
        String attentionBefore = entity.getAttentionBefore();
        if (attentionBefore != null) {
            stmt.bindString(9, attentionBefore);
        }
 
        String attentionAfter = entity.getAttentionAfter();
        if (attentionAfter != null) {
            stmt.bindString(10, attentionAfter);
        }
 
        // recommend is ordinal 10, so it binds at the last index, 11. A new column must be added
        // at the same position in Properties, createTable, both bindValues overloads and both
        // readEntity methods.
        String recommend = entity.getRecommend();
        if (recommend != null) {
            stmt.bindString(11, recommend);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for raw Android statements; the two must bind
     * identical indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BactInfoModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bactCode = entity.getBactCode();
        if (bactCode != null) {
            stmt.bindString(2, bactCode);
        }
 
        String inocTime = entity.getInocTime();
        if (inocTime != null) {
            stmt.bindString(3, inocTime);
        }
 
        String totalTime = entity.getTotalTime();
        if (totalTime != null) {
            stmt.bindString(4, totalTime);
        }
        stmt.bindLong(5, entity.getMonth());
 
        String bactName = entity.getBactName();
        if (bactName != null) {
            stmt.bindString(6, bactName);
        }
 
        String bactShort = entity.getBactShort();
        if (bactShort != null) {
            stmt.bindString(7, bactShort);
        }
 
        String preventSick = entity.getPreventSick();
        if (preventSick != null) {
            stmt.bindString(8, preventSick);
        }
 
        String attentionBefore = entity.getAttentionBefore();
        if (attentionBefore != null) {
            stmt.bindString(9, attentionBefore);
        }
 
        String attentionAfter = entity.getAttentionAfter();
        if (attentionAfter != null) {
            stmt.bindString(10, attentionAfter);
        }
 
        String recommend = entity.getRecommend();
        if (recommend != null) {
            stmt.bindString(11, recommend);
        }
    }

    /**
     * Reads the id from the first column of this entity's block, returning null when that column
     * is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from columns offset through offset + 10, passing them to the constructor
     * in ordinal order. For example, with offset 0 month comes from column 4 and recommend from
     * column 10. The id and text columns are null-checked, and month is read directly.
     */
    @Override
    public BactInfoModel readEntity(Cursor cursor, int offset) {
        BactInfoModel entity = new BactInfoModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bactCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // inocTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // totalTime
            cursor.getInt(offset + 4), // month
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bactName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bactShort
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // preventSick
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // attentionBefore
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // attentionAfter
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // recommend
        );
        return entity;
    }
     
    /**
     * Refills an existing entity from the same column layout, overwriting every field including
     * id; a NULL text column sets its field to null.
     */
    @Override
    public void readEntity(Cursor cursor, BactInfoModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBactCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInocTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTotalTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // getInt is called without isNull because the column is NOT NULL.
        entity.setMonth(cursor.getInt(offset + 4));
        entity.setBactName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBactShort(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPreventSick(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAttentionBefore(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAttentionAfter(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRecommend(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /**
     * Called after an insert with the SQLite row id. Storing it on the entity makes hasKey true
     * and getKey return it, so a later update or delete of the same object targets this row.
     * Example: inserting an entity with a null id into a table that has never held rows gives
     * rowId 1, which becomes its id.
     */
    @Override
    protected final Long updateKeyAfterInsert(BactInfoModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields a null key instead of throwing.
     */
    @Override
    public Long getKey(BactInfoModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * An entity counts as keyed once its id is non-null, for instance after updateKeyAfterInsert
     * or after being read from the table.
     */
    @Override
    public boolean hasKey(BactInfoModel entity) {
        return entity.getId() != null;
    }

    /**
     * Returns true, so updates are allowed and locate the row by the id key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
