package com.caltario.immunization.cloud.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltario.immunization.cloud.model.MotherTypeMessageModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "mothertypemessagemodel". The table has no primary key column, so the key type is Void.
 * Table name = entity class name in lower case, column = field name: raw SQL in the callers
 * and MyUtil.cursorToList rely on both.
*/
public class MotherTypeMessageModelDao extends AbstractDao<MotherTypeMessageModel, Void> {

    public static final String TABLENAME = "mothertypemessagemodel";

    /**
     * Properties of entity MotherTypeMessageModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property InfoType = new Property(0, String.class, "infoType", false, "infoType");
        public final static Property Title = new Property(1, String.class, "title", false, "title");
    }


    public MotherTypeMessageModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes any session, so that both DaoSession classes (this package's and the copy in
     * com.ralberia.app.db) can build this DAO.
     */
    public MotherTypeMessageModelDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"mothertypemessagemodel\" (" +
                "\"infoType\" TEXT," + // 0: infoType
                "\"title\" TEXT);"); // 1: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"mothertypemessagemodel\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MotherTypeMessageModel entity) {
        stmt.clearBindings();
 
        String infoType = entity.getInfoType();
        if (infoType != null) {
            stmt.bindString(1, infoType);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MotherTypeMessageModel entity) {
        stmt.clearBindings();
 
        String infoType = entity.getInfoType();
        if (infoType != null) {
            stmt.bindString(1, infoType);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public MotherTypeMessageModel readEntity(Cursor cursor, int offset) {
        MotherTypeMessageModel entity = new MotherTypeMessageModel(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // infoType
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // title
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MotherTypeMessageModel entity, int offset) {
        entity.setInfoType(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(MotherTypeMessageModel entity, long rowId) {
        // Entity has no primary key
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(MotherTypeMessageModel entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MotherTypeMessageModel entity) {
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
