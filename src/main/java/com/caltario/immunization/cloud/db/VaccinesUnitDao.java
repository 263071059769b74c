/*
 * Maps VaccinesUnit entities to a five-column SQLite table with no primary key, for greenDAO.
 * createTable and dropTable manage the schema, and the two bindValues overloads copy the five
 * string fields into an insert statement. The two readEntity overloads build or refill an entity
 * from a cursor row. RefDataLoader.load inserts this table's rows with insertInTx from the
 * vaccinesunit array of its asset. The key hooks return null or false throughout because no column
 * identifies a row.
 */
package com.caltario.immunization.cloud.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltario.immunization.cloud.model.VaccinesUnit;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "vaccinesunit". The table has no primary key column, so the key type is Void.
 * Table name = entity class name in lower case, column = field name: raw SQL in the callers
 * and MyUtil.cursorToList rely on both.
*/
public class VaccinesUnitDao extends AbstractDao<VaccinesUnit, Void> {

    public static final String TABLENAME = "vaccinesunit";

    /**
     * Properties of entity VaccinesUnit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the column positions: unitCode binds at index 1 and is read at
         * offset + 0, and unitClinicday binds at 5 and is read at offset + 4.
         */
        public final static Property UnitCode = new Property(0, String.class, "unitCode", false, "unitCode");
        public final static Property UnitName = new Property(1, String.class, "unitName", false, "unitName");
        public final static Property UnitAddress = new Property(2, String.class, "unitAddress", false, "unitAddress");
        /**
         * unitTel is TEXT and is bound with bindString, so a value such as '0123' keeps its
         * leading zero.
         */
        public final static Property UnitTel = new Property(3, String.class, "unitTel", false, "unitTel");
        public final static Property UnitClinicday = new Property(4, String.class, "unitClinicday", false, "unitClinicday");
    }


    public VaccinesUnitDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes any session, so that both DaoSession classes (this package's and the copy in
     * com.ralberia.app.db) can build this DAO.
     */
    public VaccinesUnitDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no PRIMARY KEY or UNIQUE constraint, so the same unitCode can appear in more
        // than one row and a lookup by it returns every match.
        db.execSQL("CREATE TABLE " + constraint + "\"vaccinesunit\" (" +
                "\"unitCode\" TEXT," + // 0: unitCode
                "\"unitName\" TEXT," + // 1: unitName
                "\"unitAddress\" TEXT," + // 2: unitAddress
                "\"unitTel\" TEXT," + // 3: unitTel
                "\"unitClinicday\" TEXT);"); // 4: unitClinicday
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"vaccinesunit\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VaccinesUnit entity) {
        // Clearing first keeps a null field from carrying over the value bound for the previous
        // entity when the statement is reused.
        stmt.clearBindings();
 
        // A null field is left unbound and stored as NULL; no column is declared NOT NULL.
        String unitCode = entity.getUnitCode();
        if (unitCode != null) {
            stmt.bindString(1, unitCode);
        }
 
        String unitName = entity.getUnitName();
        if (unitName != null) {
            stmt.bindString(2, unitName);
        }
 
        String unitAddress = entity.getUnitAddress();
        if (unitAddress != null) {
            stmt.bindString(3, unitAddress);
        }
 
        String unitTel = entity.getUnitTel();
        if (unitTel != null) {
            stmt.bindString(4, unitTel);
        }
 
        String unitClinicday = entity.getUnitClinicday();
        if (unitClinicday != null) {
            stmt.bindString(5, unitClinicday);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VaccinesUnit entity) {
        // Must bind the same fields at the same indices as the DatabaseStatement overload, since
        // greenDAO may use either statement type.
        stmt.clearBindings();
 
        String unitCode = entity.getUnitCode();
        if (unitCode != null) {
            stmt.bindString(1, unitCode);
        }
 
        String unitName = entity.getUnitName();
        if (unitName != null) {
            stmt.bindString(2, unitName);
        }
 
        String unitAddress = entity.getUnitAddress();
        if (unitAddress != null) {
            stmt.bindString(3, unitAddress);
        }
 
        String unitTel = entity.getUnitTel();
        if (unitTel != null) {
            stmt.bindString(4, unitTel);
        }
 
        String unitClinicday = entity.getUnitClinicday();
        if (unitClinicday != null) {
            stmt.bindString(5, unitClinicday);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Returns null without touching the cursor, as there is no key column to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public VaccinesUnit readEntity(Cursor cursor, int offset) {
        // Arguments are positional, so their order must match the VaccinesUnit constructor's
        // parameters, and a NULL column yields null.
        VaccinesUnit entity = new VaccinesUnit(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // unitCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // unitName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // unitAddress
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // unitTel
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // unitClinicday
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VaccinesUnit entity, int offset) {
        // Overwrites all five fields, so a NULL in the row clears a value the object already held.
        entity.setUnitCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUnitName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUnitAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnitTel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUnitClinicday(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(VaccinesUnit entity, long rowId) {
        // Entity has no primary key
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(VaccinesUnit entity) {
        // Null for every entity, including a null argument, since no key exists.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(VaccinesUnit entity) {
        // False for every entity, since none carries a key.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True because the in-place readEntity overload can refresh an existing object from a
        // cursor.
        return true;
    }
    
}
