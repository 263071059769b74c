/*
 * Maps EnterSchoolMessageItemModel objects to an eight-column SQLite table through greenDAO.
 * createTable and dropTable manage the schema, bindValues fills an insert or update statement from
 * an entity, and the two readEntity methods build or refill an entity from a cursor row. All of
 * them share one column order: the statement index is the property ordinal plus one, and the
 * cursor column is the offset plus the ordinal. Every column except id is TEXT, and a null field
 * is left unbound, so it is stored as NULL. After an insert, the new row id is written back into
 * the entity, which then makes hasKey true.
 */
package com.caltario.immunization.cloud.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltario.immunization.cloud.model.EnterSchoolMessageItemModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "enterschoolmessageitemmodel", keyed by the autoincrementing Long id.
 * Table name = entity class name in lower case, column = field name: raw SQL in the callers
 * and MyUtil.cursorToList rely on both.
*/
public class EnterSchoolMessageItemModelDao extends AbstractDao<EnterSchoolMessageItemModel, Long> {

    public static final String TABLENAME = "enterschoolmessageitemmodel";

    /**
     * Properties of entity EnterSchoolMessageItemModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 7 must match the column order in createTable, the bind indexes 1 to 8 and
         * the cursor offsets 0 to 7. Moving one property without the others puts values in the
         * wrong columns on both write and read.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property ChilName = new Property(1, String.class, "chilName", false, "chilName");
        public final static Property BactCode = new Property(2, String.class, "bactCode", false, "bactCode");
        public final static Property InocDate = new Property(3, String.class, "inocDate", false, "inocDate");
        public final static Property InocTime = new Property(4, String.class, "inocTime", false, "inocTime");
        public final static Property ShouldDate = new Property(5, String.class, "shouldDate", false, "shouldDate");
        public final static Property CheckDetail = new Property(6, String.class, "checkDetail", false, "checkDetail");
        public final static Property UpdateTime = new Property(7, String.class, "updateTime", false, "updateTime");
    }


    public EnterSchoolMessageItemModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes any session, so that both DaoSession classes (this package's and the copy in
     * com.ralberia.app.db) can build this DAO.
     */
    public EnterSchoolMessageItemModelDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without the prefix, CREATE fails when the table already exists; with IF NOT EXISTS, a
        // repeated call does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"enterschoolmessageitemmodel\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"chilName\" TEXT," + // 1: chilName
                "\"bactCode\" TEXT," + // 2: bactCode
                "\"inocDate\" TEXT," + // 3: inocDate
                "\"inocTime\" TEXT," + // 4: inocTime
                "\"shouldDate\" TEXT," + // 5: shouldDate
                "\"checkDetail\" TEXT," + // 6: checkDetail
                "\"updateTime\" TEXT);"); // 7: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is absent makes the statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"enterschoolmessageitemmodel\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EnterSchoolMessageItemModel entity) {
        // Bindings are cleared first because the statement is reused and null fields are skipped;
        // without the clear, a null field would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Left unbound, the id is NULL and SQLite assigns the next autoincrement value; an id
            // that is already set is written as is.
            stmt.bindLong(1, id);
        }
 
        String chilName = entity.getChilName();
        if (chilName != null) {
            // The bind index is the ordinal plus one, so chilName at ordinal 1 binds at 2; every
            // bind below follows the same rule, ending with updateTime at 8.
            stmt.bindString(2, chilName);
        }
 
        String bactCode = entity.getBactCode();
        if (bactCode != null) {
            stmt.bindString(3, bactCode);
        }
 
        String inocDate = entity.getInocDate();
        if (inocDate != null) {
            stmt.bindString(4, inocDate);
        }
 
        String inocTime = entity.getInocTime();
        if (inocTime != null) {
            stmt.bindString(5, inocTime);
        }
 
        String shouldDate = entity.getShouldDate();
        if (shouldDate != null) {
            stmt.bindString(6, shouldDate);
        }
 
        String checkDetail = entity.getCheckDetail();
        if (checkDetail != null) {
            stmt.bindString(7, checkDetail);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(8, updateTime);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EnterSchoolMessageItemModel entity) {
        // Makes the same bindings as the DatabaseStatement version, for a plain SQLiteStatement,
        // so a column change must be made in both.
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
 
        String inocDate = entity.getInocDate();
        if (inocDate != null) {
            stmt.bindString(4, inocDate);
        }
 
        String inocTime = entity.getInocTime();
        if (inocTime != null) {
            stmt.bindString(5, inocTime);
        }
 
        String shouldDate = entity.getShouldDate();
        if (shouldDate != null) {
            stmt.bindString(6, shouldDate);
        }
 
        String checkDetail = entity.getCheckDetail();
        if (checkDetail != null) {
            stmt.bindString(7, checkDetail);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(8, updateTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset + 0; the isNull check returns null for a NULL id rather
        // than whatever number getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EnterSchoolMessageItemModel readEntity(Cursor cursor, int offset) {
        // The arguments must follow the entity constructor's parameter order, which matches the
        // column order; with offset 0, for example, column 3 becomes inocDate.
        EnterSchoolMessageItemModel entity = new EnterSchoolMessageItemModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chilName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bactCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // inocDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // inocTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // shouldDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // checkDetail
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EnterSchoolMessageItemModel entity, int offset) {
        // Refills an existing entity in place from the same columns as the constructor path above,
        // so the two readers must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChilName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBactCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInocDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInocTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShouldDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCheckDetail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EnterSchoolMessageItemModel entity, long rowId) {
        // Writes the SQLite row id back into the entity, so afterwards getKey returns it and
        // hasKey is true.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EnterSchoolMessageItemModel entity) {
        if(entity != null) {
            // A null entity gives a null key rather than an exception.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(EnterSchoolMessageItemModel entity) {
        // Unlike getKey, this expects a non-null entity; an entity whose id is still null counts
        // as having no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO change existing instances of this entity in place.
        return true;
    }
    
}
