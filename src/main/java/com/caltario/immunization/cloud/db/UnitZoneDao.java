package com.caltario.immunization.cloud.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltario.immunization.cloud.model.UnitZone;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "unitzone". The table has no primary key column, so the key type is Void.
 * Table name = entity class name in lower case, column = field name: raw SQL in the callers
 * and MyUtil.cursorToList rely on both.
*/
public class UnitZoneDao extends AbstractDao<UnitZone, Void> {

    public static final String TABLENAME = "unitzone";

    /**
     * Properties of entity UnitZone.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property ZoneGb = new Property(0, String.class, "zoneGb", false, "zoneGb");
        public final static Property ZoneName = new Property(1, String.class, "zoneName", false, "zoneName");
    }


    public UnitZoneDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes any session, so that both DaoSession classes (this package's and the copy in
     * com.ralberia.app.db) can build this DAO.
     */
    public UnitZoneDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"unitzone\" (" +
                "\"zoneGb\" TEXT," + // 0: zoneGb
                "\"zoneName\" TEXT);"); // 1: zoneName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"unitzone\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UnitZone entity) {
        stmt.clearBindings();
 
        String zoneGb = entity.getZoneGb();
        if (zoneGb != null) {
            stmt.bindString(1, zoneGb);
        }
 
        String zoneName = entity.getZoneName();
        if (zoneName != null) {
            stmt.bindString(2, zoneName);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UnitZone entity) {
        stmt.clearBindings();
 
        String zoneGb = entity.getZoneGb();
        if (zoneGb != null) {
            stmt.bindString(1, zoneGb);
        }
 
        String zoneName = entity.getZoneName();
        if (zoneName != null) {
            stmt.bindString(2, zoneName);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public UnitZone readEntity(Cursor cursor, int offset) {
        UnitZone entity = new UnitZone(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // zoneGb
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // zoneName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UnitZone entity, int offset) {
        entity.setZoneGb(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setZoneName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(UnitZone entity, long rowId) {
        // Entity has no primary key
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(UnitZone entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UnitZone entity) {
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
