/*
 * Stores Bact objects in a four-column SQLite table: three text columns and an int month. Writes
 * bind each field by position, and reads rebuild a Bact from a cursor row in the same order. Every
 * key hook returns null or false, so the base class never receives a key for these rows.
 */
package com.caltario.immunization.cloud.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltario.immunization.cloud.model.Bact;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Bact to "bact": one row per dose (bactCode + inocTime), so bactCode repeats and the table
 * has no primary key; the key type is Void, as in BactInfoDao.
 */
public class BactDao extends AbstractDao<Bact, Void> {

    /**
     * The same name appears as a literal in createTable and dropTable.
     */
    public static final String TABLENAME = "bact";

    /**
     * Properties of entity Bact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * With no id column, bactCode takes ordinal 0. Reads and binds use positions 0 to 3,
         * shifted by one for parameters.
         */
        public final static Property BactCode = new Property(0, String.class, "bactCode", false, "bactCode");
        public final static Property InocTime = new Property(1, String.class, "inocTime", false, "inocTime");
        public final static Property TotalTime = new Property(2, String.class, "totalTime", false, "totalTime");
        /**
         * month is a primitive int, so it can never be null, which matches its INTEGER NOT NULL
         * column.
         */
        public final static Property Month = new Property(3, int.class, "month", false, "month");
    }


    public BactDao(DaoConfig config) {
        super(config);
    }
    
    public BactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // bactCode is NOT NULL, but bindValues skips a null bactCode. Inserting a Bact without one
        // therefore fails with a constraint error, so callers must set it.
        db.execSQL("CREATE TABLE " + constraint + "\"bact\" (" +
                "\"bactCode\" TEXT NOT NULL ," + // 0: bactCode
                "\"inocTime\" TEXT," + // 1: inocTime
                "\"totalTime\" TEXT," + // 2: totalTime
                "\"month\" INTEGER NOT NULL );"); // 3: month
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"bact\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Bact entity) {
        // Clearing old bindings makes every skipped null field go in as NULL rather than as the
        // value of the previous Bact written through this statement.
        stmt.clearBindings();
 
        String bactCode = entity.getBactCode();
        if (bactCode != null) {
            stmt.bindString(1, bactCode);
        }
 
        String inocTime = entity.getInocTime();
        if (inocTime != null) {
            stmt.bindString(2, inocTime);
        }
 
        String totalTime = entity.getTotalTime();
        if (totalTime != null) {
            stmt.bindString(3, totalTime);
        }
        // month is bound every time without a null check, because an int always has a value.
        stmt.bindLong(4, entity.getMonth());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Bact entity) {
        stmt.clearBindings();
 
        String bactCode = entity.getBactCode();
        if (bactCode != null) {
            stmt.bindString(1, bactCode);
        }
 
        String inocTime = entity.getInocTime();
        if (inocTime != null) {
            stmt.bindString(2, inocTime);
        }
 
        String totalTime = entity.getTotalTime();
        if (totalTime != null) {
            stmt.bindString(3, totalTime);
        }
        stmt.bindLong(4, entity.getMonth());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so there is nothing to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Bact readEntity(Cursor cursor, int offset) {
        // month is read with getInt and no isNull check, which relies on its NOT NULL column.
        Bact entity = new Bact(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bactCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // inocTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // totalTime
            cursor.getInt(offset + 3) // month
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Bact entity, int offset) {
        entity.setBactCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setInocTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTotalTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // The setter-based read uses the same offsets as the constructor read above.
        entity.setMonth(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(Bact entity, long rowId) {
        // Entity has no primary key
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Bact entity) {
        // This always returns null, so no Bact is ever tracked by key.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Bact entity) {
        // Because this always returns false, the base class's save() always inserts, so saving the
        // same Bact twice adds two rows.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
