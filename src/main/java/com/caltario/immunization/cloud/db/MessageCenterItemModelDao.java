/*
 * Persists MessageCenterItemModel objects in a seven-column SQLite table through greenDAO. The
 * table has an autoincrementing id, five TEXT columns and the NOT NULL integer isRead. The text
 * columns follow the same null handling as the other fields: left unbound when null on write,
 * checked with isNull on read. isRead is a primitive int, so it is always bound and read directly.
 * bindValues, both readEntity methods and createTable share the column order given by the
 * Properties ordinals. An insert writes the new row id back into the entity.
 */
package com.caltario.immunization.cloud.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltario.immunization.cloud.model.MessageCenterItemModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "messagecenteritemmodel", keyed by the autoincrementing Long id.
 * Table name = entity class name in lower case, column = field name: raw SQL in the callers
 * and MyUtil.cursorToList rely on both.
*/
public class MessageCenterItemModelDao extends AbstractDao<MessageCenterItemModel, Long> {

    public static final String TABLENAME = "messagecenteritemmodel";

    /**
     * Properties of entity MessageCenterItemModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 6 give the cursor offsets and, plus one, the bind indexes; IsRead is
         * int.class, which is why its column is NOT NULL with no null path.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property InfoTime = new Property(1, String.class, "infoTime", false, "infoTime");
        public final static Property UnitName = new Property(2, String.class, "unitName", false, "unitName");
        public final static Property InfoContent = new Property(3, String.class, "infoContent", false, "infoContent");
        public final static Property InfoUrl = new Property(4, String.class, "infoUrl", false, "infoUrl");
        public final static Property IsRead = new Property(5, int.class, "isRead", false, "isRead");
        public final static Property UserName = new Property(6, String.class, "userName", false, "userName");
    }


    public MessageCenterItemModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes any session, so that both DaoSession classes (this package's and the copy in
     * com.ralberia.app.db) can build this DAO.
     */
    public MessageCenterItemModelDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without IF NOT EXISTS, creating a table that is already there fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"messagecenteritemmodel\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"infoTime\" TEXT," + // 1: infoTime
                "\"unitName\" TEXT," + // 2: unitName
                "\"infoContent\" TEXT," + // 3: infoContent
                "\"infoUrl\" TEXT," + // 4: infoUrl
                "\"isRead\" INTEGER NOT NULL ," + // 5: isRead
                "\"userName\" TEXT);"); // 6: userName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps this from failing when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"messagecenteritemmodel\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageCenterItemModel entity) {
        // Clears earlier values because null text fields are skipped and the statement is reused;
        // without the clear, a skipped slot would keep the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unbound id is NULL, so SQLite assigns the next autoincrement value.
            stmt.bindLong(1, id);
        }
 
        String infoTime = entity.getInfoTime();
        if (infoTime != null) {
            stmt.bindString(2, infoTime);
        }
 
        String unitName = entity.getUnitName();
        if (unitName != null) {
            stmt.bindString(3, unitName);
        }
 
        String infoContent = entity.getInfoContent();
        if (infoContent != null) {
            stmt.bindString(4, infoContent);
        }
 
        String infoUrl = entity.getInfoUrl();
        if (infoUrl != null) {
            stmt.bindString(5, infoUrl);
        }
        // isRead is bound every time with no null check, which keeps the NOT NULL column filled;
        // an unread item, for example, stores 0 at index 6.
        stmt.bindLong(6, entity.getIsRead());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(7, userName);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageCenterItemModel entity) {
        // Binds the same indexes as the DatabaseStatement overload, for a plain SQLiteStatement,
        // so both must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String infoTime = entity.getInfoTime();
        if (infoTime != null) {
            stmt.bindString(2, infoTime);
        }
 
        String unitName = entity.getUnitName();
        if (unitName != null) {
            stmt.bindString(3, unitName);
        }
 
        String infoContent = entity.getInfoContent();
        if (infoContent != null) {
            stmt.bindString(4, infoContent);
        }
 
        String infoUrl = entity.getInfoUrl();
        if (infoUrl != null) {
            stmt.bindString(5, infoUrl);
        }
        stmt.bindLong(6, entity.getIsRead());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(7, userName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 holds the id; a NULL there gives a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessageCenterItemModel readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order; isRead at offset + 5 uses getInt
        // with no isNull check because its column is NOT NULL.
        MessageCenterItemModel entity = new MessageCenterItemModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // infoTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // unitName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // infoContent
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // infoUrl
            cursor.getInt(offset + 5), // isRead
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // userName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageCenterItemModel entity, int offset) {
        // Refills an existing entity from the same seven columns as the constructor path, so both
        // readers must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInfoTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUnitName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInfoContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInfoUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // No isNull check is needed, because the NOT NULL column always holds a value.
        entity.setIsRead(cursor.getInt(offset + 5));
        entity.setUserName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MessageCenterItemModel entity, long rowId) {
        // Puts the new row id on the entity, so getKey returns it and hasKey is true after an
        // insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MessageCenterItemModel entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MessageCenterItemModel entity) {
        // Expects a non-null entity; an id that is still null means the entity has no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true tells greenDAO that instances of this entity may be changed in place.
        return true;
    }
    
}
