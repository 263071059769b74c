/*
 * Maps AlreadyVaccinesMessageItemModel objects to rows of one SQLite table through greenDAO, with
 * a Long id as primary key and six nullable text columns. createTable and dropTable manage the
 * schema. On writes, the base AbstractDao fills its compiled statement through a bindValues
 * overload and then copies the new row id back through updateKeyAfterInsert. On reads it passes a
 * cursor row to readKey or readEntity. The Properties ordinals tie all of these together: ordinal
 * n is cursor column offset + n and statement parameter n + 1.
 */
package com.caltario.immunization.cloud.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltario.immunization.cloud.model.AlreadyVaccinesMessageItemModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AlreadyVaccinesMessageItemModelDao extends AbstractDao<AlreadyVaccinesMessageItemModel, Long> {

    /**
     * The name is repeated as a literal in createTable and dropTable, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "alreadyvaccinesmessageitemmodel";

    /**
     * Properties of entity AlreadyVaccinesMessageItemModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the column's position in every bind and read below, so ordinals
         * must stay distinct and run from 0 to 6.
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
    
    public AlreadyVaccinesMessageItemModelDao(DaoConfig config, DaoSession daoSession) {
        // This form is used when a DaoSession builds its DAOs; the session is handed on to the
        // base class.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against a database that already has the table does
        // nothing instead of failing.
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"alreadyvaccinesmessageitemmodel\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AlreadyVaccinesMessageItemModel entity) {
        // Bound values stay on a reused statement until they are cleared. Clearing first means
        // that every field skipped below as null is written as SQL NULL rather than as the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound and so is NULL, which makes SQLite assign a fresh row id on
        // insert.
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
            // Parameter indexes are 1-based, one above the ordinal: inocDate has ordinal 4 and
            // binds at 5.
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

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlreadyVaccinesMessageItemModel entity) {
        // This overload uses the same index mapping for a raw Android SQLiteStatement, so any
        // column change must be made in both overloads.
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

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AlreadyVaccinesMessageItemModel readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward in ordinal order. With offset 0, chilName comes from
        // cursor column 1 and updateTime from column 6. A NULL id stays null instead of becoming
        // 0.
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
        // This fills an existing instance through its setters, using the same offsets as the
        // constructor-based read, so the two overloads must change together.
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
        // rowId is the id SQLite gave the inserted row; storing it lets later updates and deletes
        // by key find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AlreadyVaccinesMessageItemModel entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AlreadyVaccinesMessageItemModel entity) {
        // A null id means the entity has not been stored yet. Unlike getKey, this method expects a
        // non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
