/*
 * Maps AlreadyVaccinesMessageItemModel objects to rows of one SQLite table through greenDAO's
 * AbstractDao, with a Long key held in the AUTOINCREMENT id column. createTable and dropTable
 * manage the table itself. The base class sends each insert or update through a bindValues
 * overload and turns query rows back into objects through readKey and readEntity. The seven
 * columns keep one fixed order everywhere: a Property's ordinal, its place in the CREATE TABLE
 * text, its 1-based bind index (ordinal plus one) and its cursor position (offset plus ordinal).
 * Adding or moving a field means editing all of these together.
 */
package com.ralberia.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltario.immunization.cloud.model.AlreadyVaccinesMessageItemModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "alreadyvaccinesmessageitemmodel".
 */
public class AlreadyVaccinesMessageItemModelDao extends AbstractDao<AlreadyVaccinesMessageItemModel, Long> {

    /**
     * Must equal the table name quoted in createTable and dropTable, which repeat it as a literal
     * instead of reading this constant.
     */
    public static final String TABLENAME = "alreadyvaccinesmessageitemmodel";

    /**
     * Properties of entity AlreadyVaccinesMessageItemModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, property name, primary-key flag and column
         * name. Only id is flagged as key, and the ordinals 0 to 6 fix the bind and cursor
         * positions used below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property ChilName = new Property(1, String.class, "chilName", false, "chilName");
        public final static Property BactCode = new Property(2, String.class, "bactCode", false, "bactCode");
        public final static Property BigCode = new Property(3, String.class, "bigCode", false, "bigCode");
        public final static Property InocDate = new Property(4, String.class, "inocDate", false, "inocDate");
        public final static Property InocTime = new Property(5, String.class, "inocTime", false, "inocTime");
        public final static Property UpdateTime = new Property(6, String.class, "updateTime", false, "updateTime");
    }


    public AlreadyVaccinesMessageItemModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a DaoSession, which is handed on to the base class.
     */
    public AlreadyVaccinesMessageItemModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"alreadyvaccinesmessageitemmodel\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"chilName\" TEXT," + // 1: chilName
                "\"bactCode\" TEXT," + // 2: bactCode
                "\"bigCode\" TEXT," + // 3: bigCode
                "\"inocDate\" TEXT," + // 4: inocDate
                "\"inocTime\" TEXT," + // 5: inocTime
                "\"updateTime\" TEXT);"); // 6: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is a no-op instead of an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"alreadyvaccinesmessageitemmodel\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlreadyVaccinesMessageItemModel entity) {
        // Clears every parameter first, so a field left unbound below goes in as NULL rather than
        // keeping a value bound earlier on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the row gets NULL for id and SQLite assigns a fresh
        // AUTOINCREMENT value. For example, once rows 1 to 4 have existed the new row gets 5,
        // which updateKeyAfterInsert then writes back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String chilName = entity.getChilName();
        if (chilName != null) {
            stmt.bindString(2, chilName);
        }
 
        String bactCode = entity.getBactCode();
        if (bactCode != null) {
            stmt.bindString(3, bactCode);
        }
 
        String bigCode = entity.getBigCode();
        if (bigCode != null) {
            stmt.bindString(4, bigCode);
        }
 
        String inocDate = entity.getInocDate();
        if (inocDate != null) {
            stmt.bindString(5, inocDate);
        }
 
        String inocTime = entity.getInocTime();
        if (inocTime != null) {
            stmt.bindString(6, inocTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(7, updateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlreadyVaccinesMessageItemModel entity) {
        // Same bindings as the DatabaseStatement overload, for Android's own statement type. The
        // two must stay identical, or stored rows would depend on which path the base class takes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String chilName = entity.getChilName();
        if (chilName != null) {
            stmt.bindString(2, chilName);
        }
 
        String bactCode = entity.getBactCode();
        if (bactCode != null) {
            stmt.bindString(3, bactCode);
        }
 
        String bigCode = entity.getBigCode();
        if (bigCode != null) {
            stmt.bindString(4, bigCode);
        }
 
        String inocDate = entity.getInocDate();
        if (inocDate != null) {
            stmt.bindString(5, inocDate);
        }
 
        String inocTime = entity.getInocTime();
        if (inocTime != null) {
            stmt.bindString(6, inocTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(7, updateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice of the row, at offset itself; NULL
        // there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AlreadyVaccinesMessageItemModel readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus the property ordinal. A row whose entity columns start
        // at column 3 takes id from column 3 and updateTime from column 9, and NULL columns become
        // null fields.
        AlreadyVaccinesMessageItemModel entity = new AlreadyVaccinesMessageItemModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chilName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bactCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bigCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // inocDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // inocTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AlreadyVaccinesMessageItemModel entity, int offset) {
        // Refills an existing instance in place using the same column mapping as the constructor
        // form above, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChilName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBactCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBigCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInocDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInocTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AlreadyVaccinesMessageItemModel entity, long rowId) {
        // Copies the SQLite row id into the entity, because an INTEGER PRIMARY KEY column is the
        // row id itself.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AlreadyVaccinesMessageItemModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AlreadyVaccinesMessageItemModel entity) {
        // Unlike getKey, this dereferences entity, so the caller must pass a non-null instance. A
        // not yet inserted entity with a null id reports no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh rows of this entity.
        return true;
    }
    
}
