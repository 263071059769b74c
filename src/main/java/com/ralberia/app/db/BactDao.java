/*
 * Maps Bact objects to a SQLite table keyed by the text value bactCode instead of a row id,
 * through greenDAO's AbstractDao. The base class binds each insert or update through a bindValues
 * overload and builds objects from query rows with readEntity. The four columns keep one order
 * across the Property ordinals, the CREATE TABLE text, the bind indices and the cursor offsets.
 * Because the caller supplies the key, updateKeyAfterInsert keeps bactCode and ignores the row id.
 */
package com.ralberia.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltario.immunization.cloud.model.Bact;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "bact".
 */
public class BactDao extends AbstractDao<Bact, String> {

    public static final String TABLENAME = "bact";

    /**
     * Properties of entity Bact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * bactCode carries the primary-key flag, so getKey and hasKey both read it. month is an
         * int, the only field here that can never be null.
         */
        public final static Property BactCode = new Property(0, String.class, "bactCode", true, "bactCode");
        public final static Property InocTime = new Property(1, String.class, "inocTime", false, "inocTime");
        public final static Property TotalTime = new Property(2, String.class, "totalTime", false, "totalTime");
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
        // bactCode is TEXT PRIMARY KEY NOT NULL, so a Bact whose code is null, and which therefore
        // stays unbound and NULL, is rejected by SQLite. month is INTEGER NOT NULL to match its
        // int field.
        db.execSQL("CREATE TABLE " + constraint + "\"bact\" (" +
                "\"bactCode\" TEXT PRIMARY KEY NOT NULL ," + // 0: bactCode
                "\"inocTime\" TEXT," + // 1: inocTime
                "\"totalTime\" TEXT," + // 2: totalTime
                "\"month\" INTEGER NOT NULL );"); // 3: month
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"bact\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Bact entity) {
        // Clearing makes a skipped field NULL rather than a value left over from an earlier use of
        // the statement.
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
        // month is a primitive int, so it is always bound, widened to long, with no null test.
        stmt.bindLong(4, entity.getMonth());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Bact entity) {
        // Same bindings as the DatabaseStatement overload; the two must stay identical.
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

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Bact readEntity(Cursor cursor, int offset) {
        // month is read with getInt and no isNull test, relying on its NOT NULL column. The text
        // fields still map NULL to null.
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
        entity.setMonth(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Bact entity, long rowId) {
        // The key is the caller's bactCode, so the SQLite row id is ignored and the entity is left
        // unchanged.
        return entity.getBactCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Bact entity) {
        if(entity != null) {
            return entity.getBactCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Bact entity) {
        // Needs a non-null entity. A Bact with no bactCode reports no key.
        return entity.getBactCode() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
