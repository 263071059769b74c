/*
 * Maps BactInfo objects to rows of the "bactinfo" table through greenDAO, using six nullable TEXT
 * columns and no primary key. The static createTable and dropTable methods run the table's DDL.
 * The two bindValues overloads copy an entity's fields into a prepared statement for writing, and
 * the two readEntity methods build or refill an entity from a cursor row. Column order is shared
 * by the Properties ordinals, the CREATE TABLE list, the 1-based bind slots and the 0-based cursor
 * offsets, so a new column has to go at the same position in all four. The key methods report no
 * key, so rows are not tied to an identity.
 */
package com.ralberia.app.db;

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

    /**
     * The same name is written out again in the createTable and dropTable strings, so the three
     * must match.
     */
    public static final String TABLENAME = "bactinfo";

    /**
     * Properties of entity BactInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which equals the cursor offset used in
         * readEntity and is one less than the bind slot; false marks the column as not the primary
         * key.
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
        // With ifNotExists true this builds "CREATE TABLE IF NOT EXISTS", so a repeat call on an
        // existing table does nothing; with false a repeat call fails because the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"bactinfo\" (" + //
                "\"bactCode\" TEXT," + // 0: bactCode
                "\"bactName\" TEXT," + // 1: bactName
                "\"bactShort\" TEXT," + // 2: bactShort
                "\"preventSick\" TEXT," + // 3: preventSick
                "\"attentionBefore\" TEXT," + // 4: attentionBefore
                "\"attentionAfter\" TEXT);"); // 5: attentionAfter
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"bactinfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BactInfo entity) {
        // The statement is reused from one entity to the next, so a slot whose field is now null
        // would keep the previous entity's value; clearing first leaves such slots NULL, and a
        // null field is stored as SQL NULL.
        stmt.clearBindings();
 
        String bactCode = entity.getBactCode();
        if (bactCode != null) {
            // Bind slots are 1-based, so bactCode, ordinal 0, goes into slot 1 and attentionAfter,
            // ordinal 5, into slot 6.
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

    @Override
    protected final void bindValues(SQLiteStatement stmt, BactInfo entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android statement, so the two
        // must be changed together.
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

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The key type is Void and there is no key column, so this returns null for every row.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public BactInfo readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column: with offset 0 bactName comes
        // from column 1, and with offset 6 from column 7. The isNull checks keep SQL NULL as Java
        // null.
        BactInfo entity = new BactInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bactCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bactName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bactShort
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // preventSick
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // attentionBefore
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // attentionAfter
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BactInfo entity, int offset) {
        // Refills an existing instance in place, reading the columns in the same order as the
        // constructor call above.
        entity.setBactCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBactName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBactShort(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPreventSick(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAttentionBefore(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAttentionAfter(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(BactInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(BactInfo entity) {
        // No key value is ever returned, so a BactInfo cannot be looked up or tracked by key.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BactInfo entity) {
        // Returns false even after an insert, because nothing is ever written back into the entity
        // as a key.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
