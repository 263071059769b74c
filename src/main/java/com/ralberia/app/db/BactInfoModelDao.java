/*
 * Maps BactInfoModel objects to the "bactinfomodel" table through greenDAO, keyed by an
 * auto-incremented Long id, with one non-null int month column and nine nullable TEXT columns.
 * createTable and dropTable issue the DDL. The bindValues overloads fill a prepared statement on
 * write, and readKey and readEntity read a cursor row back. After an insert, updateKeyAfterInsert
 * stores the row id that SQLite assigned into the entity, and getKey and hasKey then report it.
 * The Properties ordinals, CREATE TABLE columns, 1-based bind slots and 0-based cursor offsets all
 * share one column order.
 */
package com.ralberia.app.db;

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
         * id is ordinal 0 and the only Property flagged true as the primary key, matching the
         * INTEGER PRIMARY KEY column in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property BactCode = new Property(1, String.class, "bactCode", false, "bactCode");
        public final static Property InocTime = new Property(2, String.class, "inocTime", false, "inocTime");
        public final static Property TotalTime = new Property(3, String.class, "totalTime", false, "totalTime");
        /**
         * month is a primitive int, unlike the other fields, so the entity cannot hold null for it
         * and its column is declared NOT NULL.
         */
        public final static Property Month = new Property(4, int.class, "month", false, "month");
        public final static Property BactName = new Property(5, String.class, "bactName", false, "bactName");
        public final static Property BactShort = new Property(6, String.class, "bactShort", false, "bactShort");
        public final static Property PreventSick = new Property(7, String.class, "preventSick", false, "preventSick");
        public final static Property AttentionBefore = new Property(8, String.class, "attentionBefore", false, "attentionBefore");
        public final static Property AttentionAfter = new Property(9, String.class, "attentionAfter", false, "attentionAfter");
        /**
         * recommend is ordinal 10, the last of eleven columns, and uses bind slot 11.
         */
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
        // With ifNotExists true an existing table is left alone; with false, creating it a second
        // time fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"bactinfomodel\" (" + //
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
        // With ifExists true, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"bactinfomodel\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BactInfoModel entity) {
        // The statement is reused, so clearing stops a previous entity's values from staying in
        // slots whose field is now null.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, so SQLite assigns the next id on insert. A non-null id is
        // written as given, so inserting an id that already exists conflicts with the primary key.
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
        // month is bound without a null check because an int always has a value; a month of 0 is
        // stored as 0, not NULL, and a month of 6 puts 6 in slot 5.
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

    @Override
    protected final void bindValues(SQLiteStatement stmt, BactInfoModel entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android statement; the two
        // must change together.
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

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the same column as id in readEntity and gives null when it is SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BactInfoModel readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column: with offset 0, id is column 0
        // and month column 4; with offset 11, id is column 11 and month column 15.
        BactInfoModel entity = new BactInfoModel( //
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
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BactInfoModel entity, int offset) {
        // Refills an existing instance in place, in the same column order as the constructor call.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBactCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInocTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTotalTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMonth(cursor.getInt(offset + 4));
        entity.setBactName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBactShort(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPreventSick(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAttentionBefore(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAttentionAfter(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRecommend(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BactInfoModel entity, long rowId) {
        // Stores the row id SQLite assigned, which is the id column for an INTEGER PRIMARY KEY,
        // and returns it as the key. For example, a null-id insert that SQLite numbers 42 leaves
        // getId() returning 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BactInfoModel entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BactInfoModel entity) {
        // Unlike getKey, this reads entity directly, so the argument must be non-null. It is true
        // once id is set, either by the caller or after insert through updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
