/*
 * Maps VaccinesMonth entities to a four-column SQLite table with no primary key, for greenDAO.
 * createTable and dropTable manage the schema, the bindValues overloads copy fields into
 * statements, and the readEntity overloads rebuild entities from cursor rows. Because no column is
 * a key, every key hook returns null or false and nothing identifies a single row.
 * RefDataLoader.load fills the table through insertInTx, one bind per row, from the vaccinesmonth
 * array of its asset.
 */
package com.caltario.immunization.cloud.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltario.immunization.cloud.model.VaccinesMonth;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "vaccinesmonth". The table has no primary key column, so the key type is Void.
 * Table name = entity class name in lower case, column = field name: raw SQL in the callers
 * and MyUtil.cursorToList rely on both.
*/
public class VaccinesMonthDao extends AbstractDao<VaccinesMonth, Void> {

    public static final String TABLENAME = "vaccinesmonth";

    /**
     * Properties of entity VaccinesMonth.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 makes bactCode the first column, bound at index 1 and read at offset + 0; no
         * property here is flagged as primary key.
         */
        public final static Property BactCode = new Property(0, String.class, "bactCode", false, "bactCode");
        public final static Property InocTime = new Property(1, String.class, "inocTime", false, "inocTime");
        /**
         * Both month columns are TEXT, so SQL comparisons on them are by string: '10' sorts before
         * '9' unless the query casts them.
         */
        public final static Property ShouldVaccinesMonth = new Property(2, String.class, "shouldVaccinesMonth", false, "shouldVaccinesMonth");
        public final static Property EndVaccinesMonth = new Property(3, String.class, "endVaccinesMonth", false, "endVaccinesMonth");
    }


    public VaccinesMonthDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes any session, so that both DaoSession classes (this package's and the copy in
     * com.ralberia.app.db) can build this DAO.
     */
    public VaccinesMonthDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no PRIMARY KEY or UNIQUE constraint, so identical rows can be stored twice;
        // SQLite still keeps a hidden rowid that no property maps.
        db.execSQL("CREATE TABLE " + constraint + "\"vaccinesmonth\" (" +
                "\"bactCode\" TEXT," + // 0: bactCode
                "\"inocTime\" TEXT," + // 1: inocTime
                "\"shouldVaccinesMonth\" TEXT," + // 2: shouldVaccinesMonth
                "\"endVaccinesMonth\" TEXT);"); // 3: endVaccinesMonth
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"vaccinesmonth\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VaccinesMonth entity) {
        // Clearing first keeps a null field from carrying over the previous row's value when the
        // statement is reused.
        stmt.clearBindings();
 
        // Each null field stays unbound and is stored as NULL, since no column is declared NOT
        // NULL.
        String bactCode = entity.getBactCode();
        if (bactCode != null) {
            stmt.bindString(1, bactCode);
        }
 
        String inocTime = entity.getInocTime();
        if (inocTime != null) {
            stmt.bindString(2, inocTime);
        }
 
        String shouldVaccinesMonth = entity.getShouldVaccinesMonth();
        if (shouldVaccinesMonth != null) {
            stmt.bindString(3, shouldVaccinesMonth);
        }
 
        String endVaccinesMonth = entity.getEndVaccinesMonth();
        if (endVaccinesMonth != null) {
            stmt.bindString(4, endVaccinesMonth);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VaccinesMonth entity) {
        // Same indices as the DatabaseStatement overload; a column added to one must be added to
        // the other at the same position.
        stmt.clearBindings();
 
        String bactCode = entity.getBactCode();
        if (bactCode != null) {
            stmt.bindString(1, bactCode);
        }
 
        String inocTime = entity.getInocTime();
        if (inocTime != null) {
            stmt.bindString(2, inocTime);
        }
 
        String shouldVaccinesMonth = entity.getShouldVaccinesMonth();
        if (shouldVaccinesMonth != null) {
            stmt.bindString(3, shouldVaccinesMonth);
        }
 
        String endVaccinesMonth = entity.getEndVaccinesMonth();
        if (endVaccinesMonth != null) {
            stmt.bindString(4, endVaccinesMonth);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public VaccinesMonth readEntity(Cursor cursor, int offset) {
        // Arguments are positional, so their order must match the VaccinesMonth constructor's
        // parameters; a NULL column becomes null rather than an empty string.
        VaccinesMonth entity = new VaccinesMonth(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bactCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // inocTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shouldVaccinesMonth
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // endVaccinesMonth
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VaccinesMonth entity, int offset) {
        // Overwrites all four fields of an existing object, so a NULL column clears the field
        // rather than keeping its old value.
        entity.setBactCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setInocTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShouldVaccinesMonth(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEndVaccinesMonth(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(VaccinesMonth entity, long rowId) {
        // Entity has no primary key
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(VaccinesMonth entity) {
        // Null for every entity because none carries a key; a caller cannot use it to tell one
        // stored row from another.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(VaccinesMonth entity) {
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
