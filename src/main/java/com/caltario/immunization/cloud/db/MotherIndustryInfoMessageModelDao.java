/*
 * Stores MotherIndustryInfoMessageModel objects in a five-column SQLite table through greenDAO.
 * createTable and dropTable manage the schema. The two bindValues overloads write an entity into
 * statement parameters 1 to 5, and the readEntity overloads read it back from a cursor. The column
 * order infoCode, title, img, pubTime, updateTime is shared by the Property ordinals, the bind
 * indexes and the cursor positions. The two time fields are kept and stored as text, and nothing
 * here parses them.
 */
package com.caltario.immunization.cloud.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltario.immunization.cloud.model.MotherIndustryInfoMessageModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "motherindustryinfomessagemodel". The table has no primary key column, so the key type is Void.
 * Table name = entity class name in lower case, column = field name: raw SQL in the callers
 * and MyUtil.cursorToList rely on both.
*/
public class MotherIndustryInfoMessageModelDao extends AbstractDao<MotherIndustryInfoMessageModel, Void> {

    /**
     * The SQL in createTable and dropTable repeats this name as a literal rather than using the
     * constant, so all three must change together.
     */
    public static final String TABLENAME = "motherindustryinfomessagemodel";

    /**
     * Properties of entity MotherIndustryInfoMessageModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position: InfoCode, at 0, becomes bind parameter 1 and
         * cursor column offset + 0. The false flag on every Property means the table has no
         * primary key.
         */
        public final static Property InfoCode = new Property(0, String.class, "infoCode", false, "infoCode");
        public final static Property Title = new Property(1, String.class, "title", false, "title");
        public final static Property Img = new Property(2, String.class, "img", false, "img");
        public final static Property PubTime = new Property(3, String.class, "pubTime", false, "pubTime");
        /**
         * UpdateTime is a String property, so its values are compared and sorted as text in
         * queries, not as dates.
         */
        public final static Property UpdateTime = new Property(4, String.class, "updateTime", false, "updateTime");
    }


    public MotherIndustryInfoMessageModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes any session, so that both DaoSession classes (this package's and the copy in
     * com.ralberia.app.db) can build this DAO.
     */
    public MotherIndustryInfoMessageModelDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement becomes CREATE TABLE IF NOT EXISTS and does
        // nothing against an existing table; when it is false, an existing table makes execSQL
        // throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All five columns are nullable TEXT with no key or uniqueness constraint, so repeated
        // inserts of equal entities add duplicate rows.
        db.execSQL("CREATE TABLE " + constraint + "\"motherindustryinfomessagemodel\" (" +
                "\"infoCode\" TEXT," + // 0: infoCode
                "\"title\" TEXT," + // 1: title
                "\"img\" TEXT," + // 2: img
                "\"pubTime\" TEXT," + // 3: pubTime
                "\"updateTime\" TEXT);"); // 4: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true, a missing table is not an error; when it is false, execSQL throws
        // if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"motherindustryinfomessagemodel\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MotherIndustryInfoMessageModel entity) {
        // Clearing resets all five parameters to NULL. Any field that is null below is left
        // unbound and so stored as SQL NULL, not as the value bound for an earlier entity.
        stmt.clearBindings();
 
        String infoCode = entity.getInfoCode();
        if (infoCode != null) {
            // Bind indexes are the Property ordinal plus one, because SQLite parameters start at
            // 1.
            stmt.bindString(1, infoCode);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(3, img);
        }
 
        String pubTime = entity.getPubTime();
        if (pubTime != null) {
            stmt.bindString(4, pubTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            // updateTime, ordinal 4, is the last parameter, 5. A sixth column would need parameter
            // 6 here, in the other overload and in the CREATE TABLE list.
            stmt.bindString(5, updateTime);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MotherIndustryInfoMessageModel entity) {
        // This mirrors the DatabaseStatement overload for Android's SQLiteStatement. Any change to
        // the parameter order must be made in both.
        stmt.clearBindings();
 
        String infoCode = entity.getInfoCode();
        if (infoCode != null) {
            stmt.bindString(1, infoCode);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(3, img);
        }
 
        String pubTime = entity.getPubTime();
        if (pubTime != null) {
            stmt.bindString(4, pubTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(5, updateTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column, each row's key reads as null.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public MotherIndustryInfoMessageModel readEntity(Cursor cursor, int offset) {
        // Each value is read from offset + ordinal. With offset 0, pubTime is column 3 and
        // updateTime column 4; with offset 5, they are columns 8 and 9. NULL columns become null
        // fields.
        MotherIndustryInfoMessageModel entity = new MotherIndustryInfoMessageModel(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // infoCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // img
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pubTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MotherIndustryInfoMessageModel entity, int offset) {
        // Refills an existing entity from the same positions as the constructor form. Every field
        // is set, so a NULL column resets that field to null.
        entity.setInfoCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPubTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(MotherIndustryInfoMessageModel entity, long rowId) {
        // Entity has no primary key
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(MotherIndustryInfoMessageModel entity) {
        // The entity has no id field, so there is no key to return.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MotherIndustryInfoMessageModel entity) {
        // false for every entity, whatever values it holds.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
