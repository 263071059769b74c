/*
 * Stores MyAppelaMessageItemModel objects in a SQLite table through greenDAO, with an integer id
 * that SQLite can assign. createTable and dropTable manage the schema. bindValues writes id,
 * appela, chilCode and userName into parameters 1 to 4, and readEntity reads them back from a
 * cursor. After an insert, updateKeyAfterInsert copies the new row id into the entity. readKey,
 * getKey and hasKey give the DAO the id, so entities of this type, unlike the keyless tables,
 * carry an identity.
 */
package com.caltario.immunization.cloud.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltario.immunization.cloud.model.MyAppelaMessageItemModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "myappelamessageitemmodel", keyed by the autoincrementing Long id.
 * Table name = entity class name in lower case, column = field name: raw SQL in the callers
 * and MyUtil.cursorToList rely on both.
*/
public class MyAppelaMessageItemModelDao extends AbstractDao<MyAppelaMessageItemModel, Long> {

    /**
     * The SQL in createTable and dropTable repeats this name as a literal, so a rename must update
     * all three.
     */
    public static final String TABLENAME = "myappelamessageitemmodel";

    /**
     * Properties of entity MyAppelaMessageItemModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only Property with the primary-key flag set, and it is a Long object so that
         * null can mean the row has not been stored yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Appela = new Property(1, String.class, "appela", false, "appela");
        public final static Property ChilCode = new Property(2, String.class, "chilCode", false, "chilCode");
        public final static Property UserName = new Property(3, String.class, "userName", false, "userName");
    }


    public MyAppelaMessageItemModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes any session, so that both DaoSession classes (this package's and the copy in
     * com.ralberia.app.db) can build this DAO.
     */
    public MyAppelaMessageItemModelDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY AUTOINCREMENT makes id the SQLite row id. A row inserted with NULL
        // there gets a new id above any id the table has used before.
        db.execSQL("CREATE TABLE " + constraint + "\"myappelamessageitemmodel\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"appela\" TEXT," + // 1: appela
                "\"chilCode\" TEXT," + // 2: chilCode
                "\"userName\" TEXT);"); // 3: userName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true, a missing table is ignored; when it is false, execSQL throws if
        // the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"myappelamessageitemmodel\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MyAppelaMessageItemModel entity) {
        // Clearing resets every parameter to NULL, so a skipped null field, including a null id,
        // is sent as NULL rather than a leftover value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which lets SQLite choose the id on insert. A set
        // id is bound as given and must not clash with an existing row.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String appela = entity.getAppela();
        if (appela != null) {
            stmt.bindString(2, appela);
        }
 
        String chilCode = entity.getChilCode();
        if (chilCode != null) {
            stmt.bindString(3, chilCode);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MyAppelaMessageItemModel entity) {
        // This is the same bindings for Android's SQLiteStatement. Both overloads must keep id as
        // parameter 1 and the same order after it.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String appela = entity.getAppela();
        if (appela != null) {
            stmt.bindString(2, appela);
        }
 
        String chilCode = entity.getChilCode();
        if (chilCode != null) {
            stmt.bindString(3, chilCode);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the id at cursor column offset + 0, and it is null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyAppelaMessageItemModel readEntity(Cursor cursor, int offset) {
        // Each value comes from offset + position: with offset 0, id is column 0 and userName
        // column 3. id is read with getLong, and the other three fields with getString.
        MyAppelaMessageItemModel entity = new MyAppelaMessageItemModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appela
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chilCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // userName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyAppelaMessageItemModel entity, int offset) {
        // Overwrites all four fields of an existing entity, id included, from the same column
        // positions as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppela(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChilCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MyAppelaMessageItemModel entity, long rowId) {
        // Inserting an entity with a null id that SQLite assigns row id 7 leaves getId() returning
        // 7, so later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyAppelaMessageItemModel entity) {
        // A null entity gives a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MyAppelaMessageItemModel entity) {
        // Unlike getKey, this calls getId() directly, so the entity must not be null. An entity
        // that has not been inserted, with a null id, counts as having no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
