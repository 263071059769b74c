/*
 * Stores RecommendRectDetailMessageModel objects in a twelve-column SQLite table through
 * greenDAO's AbstractDao. The table has no key column, so Void is the key type. Writing binds the
 * twelve text fields at their Properties ordinal plus one. Reading takes them from the cursor at
 * offset plus ordinal, in the order set by the CREATE TABLE column list. readKey, getKey and
 * updateKeyAfterInsert always return null and hasKey always returns false, so the base class never
 * holds a key for a row. Rows can only be reached by querying column values, and an insert writes
 * nothing back to the entity.
 */
package com.caltario.immunization.cloud.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltario.immunization.cloud.model.RecommendRectDetailMessageModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "recommendrectdetailmessagemodel". The table has no primary key column, so the key type is Void.
 * Table name = entity class name in lower case, column = field name: raw SQL in the callers
 * and MyUtil.cursorToList rely on both.
*/
public class RecommendRectDetailMessageModelDao extends AbstractDao<RecommendRectDetailMessageModel, Void> {

    /**
     * createTable and dropTable repeat this name as a literal, so the three must be changed
     * together.
     */
    public static final String TABLENAME = "recommendrectdetailmessagemodel";

    /**
     * Properties of entity RecommendRectDetailMessageModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * With no id column, the first data field takes ordinal 0. spCode is therefore bound at
         * index 1 and read from offset + 0, one position earlier than in the keyed DAOs.
         */
        public final static Property SpCode = new Property(0, String.class, "spCode", false, "spCode");
        public final static Property EngName = new Property(1, String.class, "engName", false, "engName");
        public final static Property Img = new Property(2, String.class, "img", false, "img");
        public final static Property Jzdx = new Property(3, String.class, "jzdx", false, "jzdx");
        public final static Property Mycx = new Property(4, String.class, "mycx", false, "mycx");
        public final static Property SpName = new Property(5, String.class, "spName", false, "spName");
        public final static Property Tjly = new Property(6, String.class, "tjly", false, "tjly");
        public final static Property YmName = new Property(7, String.class, "ymName", false, "ymName");
        public final static Property Zyyt = new Property(8, String.class, "zyyt", false, "zyyt");
        public final static Property Blfy = new Property(9, String.class, "blfy", false, "blfy");
        public final static Property Jinji = new Property(10, String.class, "jinji", false, "jinji");
        /**
         * zysx is the last property: ordinal 11, bind index 12, read from offset + 11.
         */
        public final static Property Zysx = new Property(11, String.class, "zysx", false, "zysx");
    }


    public RecommendRectDetailMessageModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes any session, so that both DaoSession classes (this package's and the copy in
     * com.ralberia.app.db) can build this DAO.
     */
    public RecommendRectDetailMessageModelDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true lets the call run against a database that already has the table. false
        // makes execSQL throw in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is PRIMARY KEY, UNIQUE or NOT NULL, so the table accepts duplicate rows and
        // NULL in any column. SQLite still keeps its implicit rowid, but this DAO never reads or
        // exposes it.
        db.execSQL("CREATE TABLE " + constraint + "\"recommendrectdetailmessagemodel\" (" +
                "\"spCode\" TEXT," + // 0: spCode
                "\"engName\" TEXT," + // 1: engName
                "\"img\" TEXT," + // 2: img
                "\"jzdx\" TEXT," + // 3: jzdx
                "\"mycx\" TEXT," + // 4: mycx
                "\"spName\" TEXT," + // 5: spName
                "\"tjly\" TEXT," + // 6: tjly
                "\"ymName\" TEXT," + // 7: ymName
                "\"zyyt\" TEXT," + // 8: zyyt
                "\"blfy\" TEXT," + // 9: blfy
                "\"jinji\" TEXT," + // 10: jinji
                "\"zysx\" TEXT);"); // 11: zysx
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"recommendrectdetailmessagemodel\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RecommendRectDetailMessageModel entity) {
        // The statement may be reused for another entity, so bindings are reset first. Any null
        // field skipped below is then written as SQL NULL instead of an earlier entity's value.
        stmt.clearBindings();
 
        String spCode = entity.getSpCode();
        if (spCode != null) {
            // Index 1 belongs to spCode here, because there is no id parameter ahead of it.
            stmt.bindString(1, spCode);
        }
 
        String engName = entity.getEngName();
        if (engName != null) {
            stmt.bindString(2, engName);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(3, img);
        }
 
        String jzdx = entity.getJzdx();
        if (jzdx != null) {
            stmt.bindString(4, jzdx);
        }
 
        String mycx = entity.getMycx();
        if (mycx != null) {
            stmt.bindString(5, mycx);
        }
 
        String spName = entity.getSpName();
        if (spName != null) {
            stmt.bindString(6, spName);
        }
 
        String tjly = entity.getTjly();
        if (tjly != null) {
            stmt.bindString(7, tjly);
        }
 
        String ymName = entity.getYmName();
        if (ymName != null) {
            stmt.bindString(8, ymName);
        }
 
        String zyyt = entity.getZyyt();
        if (zyyt != null) {
            stmt.bindString(9, zyyt);
        }
 
        String blfy = entity.getBlfy();
        if (blfy != null) {
            stmt.bindString(10, blfy);
        }
 
        String jinji = entity.getJinji();
        if (jinji != null) {
            stmt.bindString(11, jinji);
        }
 
        String zysx = entity.getZysx();
        if (zysx != null) {
            // zysx is bound at 12, the last of twelve parameters. Adding a column means a new
            // ordinal 12 and bind index 13 in both overloads.
            stmt.bindString(12, zysx);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecommendRectDetailMessageModel entity) {
        // This overload mirrors the DatabaseStatement one for Android's SQLiteStatement. The
        // twelve indexes must match it exactly.
        stmt.clearBindings();
 
        String spCode = entity.getSpCode();
        if (spCode != null) {
            stmt.bindString(1, spCode);
        }
 
        String engName = entity.getEngName();
        if (engName != null) {
            stmt.bindString(2, engName);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(3, img);
        }
 
        String jzdx = entity.getJzdx();
        if (jzdx != null) {
            stmt.bindString(4, jzdx);
        }
 
        String mycx = entity.getMycx();
        if (mycx != null) {
            stmt.bindString(5, mycx);
        }
 
        String spName = entity.getSpName();
        if (spName != null) {
            stmt.bindString(6, spName);
        }
 
        String tjly = entity.getTjly();
        if (tjly != null) {
            stmt.bindString(7, tjly);
        }
 
        String ymName = entity.getYmName();
        if (ymName != null) {
            stmt.bindString(8, ymName);
        }
 
        String zyyt = entity.getZyyt();
        if (zyyt != null) {
            stmt.bindString(9, zyyt);
        }
 
        String blfy = entity.getBlfy();
        if (blfy != null) {
            stmt.bindString(10, blfy);
        }
 
        String jinji = entity.getJinji();
        if (jinji != null) {
            stmt.bindString(11, jinji);
        }
 
        String zysx = entity.getZysx();
        if (zysx != null) {
            stmt.bindString(12, zysx);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so the cursor is not touched and the result is always
        // null.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public RecommendRectDetailMessageModel readEntity(Cursor cursor, int offset) {
        // The twelve strings are passed to the entity constructor by position, in column order.
        // With offset 0, spCode comes from column 0 and zysx from column 11.
        RecommendRectDetailMessageModel entity = new RecommendRectDetailMessageModel(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // spCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // engName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // img
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // jzdx
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mycx
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // spName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tjly
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ymName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // zyyt
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // blfy
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // jinji
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // zysx
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecommendRectDetailMessageModel entity, int offset) {
        // This refills an existing instance and sets all twelve fields. A NULL column sets its
        // field to null, so nothing from the entity's previous contents survives.
        entity.setSpCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEngName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJzdx(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMycx(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSpName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTjly(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setYmName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setZyyt(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBlfy(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setJinji(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setZysx(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(RecommendRectDetailMessageModel entity, long rowId) {
        // Entity has no primary key
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(RecommendRectDetailMessageModel entity) {
        // Always null, so the entity carries no identity the base class could use to look it up.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RecommendRectDetailMessageModel entity) {
        // Always false, so no entity of this type is ever treated as already having a key, even
        // one just read from the database.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true even though there is no key to write back. updateKeyAfterInsert above
        // ignores rowId and leaves the entity unchanged.
        return true;
    }
    
}
