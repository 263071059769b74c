/*
 * Maps BactInfo objects to rows of a keyless table of six TEXT columns for greenDAO. createTable
 * and dropTable manage the table. The two bindValues overloads copy an entity's fields into a
 * prepared insert statement, and the two readEntity methods copy a cursor row into a new or
 * existing entity. Column order is shared by the Properties ordinals, the CREATE TABLE column
 * list, the bind indices and the cursor offsets, so all four must change together. There is no
 * primary key, so the key methods never read or assign one and return null or false.
 */
package com.caltario.immunization.cloud.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltario.immunization.cloud.model.BactInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "bactinfo".
*/
public class BactInfoDao extends AbstractDao<BactInfo, Void> {

    public static final String TABLENAME = "bactinfo";

    /**
     * Properties of entity BactInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds an ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's position, so BactCode at 0 is read from cursor column offset
         * + 0 and bound at statement index 1. No property here is flagged as primary key.
         */
        public final static Property BactCode = new Property(0, String.class, "bactCode", false, "bactCode");
        public final static Property BactName = new Property(1, String.class, "bactName", false, "bactName");
        public final static Property BactShort = new Property(2, String.class, "bactShort", false, "bactShort");
        public final static Property PreventSick = new Property(3, String.class, "preventSick", false, "preventSick");
        public final static Property AttentionBefore = new Property(4, String.class, "attentionBefore", false, "attentionBefore");
        public final static Property AttentionAfter = new Property(5, String.class, "attentionAfter", false, "attentionAfter");
    }


    public BactInfoDao(DaoConfig config) {
        super(config);
    }
    
    public BactInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it succeeds
        // against an existing table instead of throwing. DBHelper.onCreate passes true and
        // DaoMaster.OpenHelper passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is nullable TEXT and none is a key or unique, so duplicate rows are stored
        // as given.
        db.execSQL("CREATE TABLE " + constraint + "\"bactinfo\" (" +
                "\"bactCode\" TEXT," + // 0: bactCode
                "\"bactName\" TEXT," + // 1: bactName
                "\"bactShort\" TEXT," + // 2: bactShort
                "\"preventSick\" TEXT," + // 3: preventSick
                "\"attentionBefore\" TEXT," + // 4: attentionBefore
                "\"attentionAfter\" TEXT);"); // 5: attentionAfter
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping a missing table is not an error, as when an upgrade
        // drops everything before recreating it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"bactinfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BactInfo entity) {
        // The statement is reused across inserts, so the previous entity's bindings are cleared
        // first. A null field then leaves its parameter unbound, which SQLite stores as NULL,
        // instead of keeping the last entity's value.
        stmt.clearBindings();
 
        // Bind indices are 1-based and equal the Properties ordinal plus one: bactCode (ordinal 0)
        // goes to index 1, attentionAfter (ordinal 5) to index 6.
        String bactCode = entity.getBactCode();
        if (bactCode != null) {
            stmt.bindString(1, bactCode);
        }
 
        String bactName = entity.getBactName();
        if (bactName != null) {
            stmt.bindString(2, bactName);
        }
 
        String bactShort = entity.getBactShort();
        if (bactShort != null) {
            stmt.bindString(3, bactShort);
        }
 
        String preventSick = entity.getPreventSick();
        if (preventSick != null) {
            stmt.bindString(4, preventSick);
        }
 
        String attentionBefore = entity.getAttentionBefore();
        if (attentionBefore != null) {
            stmt.bindString(5, attentionBefore);
        }
 
        String attentionAfter = entity.getAttentionAfter();
        if (attentionAfter != null) {
            stmt.bindString(6, attentionAfter);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for paths that hand greenDAO a raw Android
     * SQLiteStatement; the two must bind identical indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BactInfo entity) {
        stmt.clearBindings();
 
        String bactCode = entity.getBactCode();
        if (bactCode != null) {
            stmt.bindString(1, bactCode);
        }
 
        String bactName = entity.getBactName();
        if (bactName != null) {
            stmt.bindString(2, bactName);
        }
 
        String bactShort = entity.getBactShort();
        if (bactShort != null) {
            stmt.bindString(3, bactShort);
        }
 
        String preventSick = entity.getPreventSick();
        if (preventSick != null) {
            stmt.bindString(4, preventSick);
        }
 
        String attentionBefore = entity.getAttentionBefore();
        if (attentionBefore != null) {
            stmt.bindString(5, attentionBefore);
        }
 
        String attentionAfter = entity.getAttentionAfter();
        if (attentionAfter != null) {
            stmt.bindString(6, attentionAfter);
        }
    }

    /**
     * The entity has no key column, so nothing is read and null is returned whatever the cursor
     * holds.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /**
     * offset is the index of this entity's first column in the row, so the six columns are read
     * from offset to offset + 5, with isNull checked first so SQL NULL becomes Java null. Example:
     * with offset 3, bactName comes from column 4 and attentionAfter from column 8.
     */
    @Override
    public BactInfo readEntity(Cursor cursor, int offset) {
        BactInfo entity = new BactInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bactCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bactName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bactShort
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // preventSick
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // attentionBefore
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // attentionAfter
        );
        return entity;
    }
     
    /**
     * Same column mapping as the constructor form, but it overwrites the fields of an entity the
     * caller already holds, setting a field to null where its column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, BactInfo entity, int offset) {
        entity.setBactCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBactName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBactShort(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPreventSick(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAttentionBefore(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAttentionAfter(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /**
     * There is no id field to receive the SQLite row id, so nothing is written back to the entity.
     */
    @Override
    protected final Void updateKeyAfterInsert(BactInfo entity, long rowId) {
        // Entity has no primary key
        return null;
    }
    
    @Override
    public Void getKey(BactInfo entity) {
        return null;
    }

    /**
     * Always false whatever the field values, consistent with getKey and readKey returning null.
     */
    @Override
    public boolean hasKey(BactInfo entity) {
        return false;
    }

    /**
     * Returns true; since getKey and hasKey report no key, a row of this table has no key value to
     * be located by.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
