/*
 * Maps DiseaseInfo objects to the four-column diseaseinfo table. The static helpers create and
 * drop the table, bindValues writes an entity's fields into a statement, and readEntity builds or
 * refills an entity from a cursor row. The table has no primary key, so the key type is Void and
 * every key method reports that no key exists.
 */
package com.ralberia.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltario.immunization.cloud.model.DiseaseInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "diseaseinfo".
*/
public class DiseaseInfoDao extends AbstractDao<DiseaseInfo, Void> {

    public static final String TABLENAME = "diseaseinfo";

    /**
     * Properties of entity DiseaseInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 give each column's cursor offset from the row start, and the statement
         * bind index is one higher; for example, diseaseName is read at offset+0 and bound at
         * index 1.
         */
        public final static Property DiseaseName = new Property(0, String.class, "diseaseName", false, "diseaseName");
        public final static Property DiseaseDetail = new Property(1, String.class, "diseaseDetail", false, "diseaseDetail");
        public final static Property BactCode = new Property(2, String.class, "bactCode", false, "bactCode");
        public final static Property BactName = new Property(3, String.class, "bactName", false, "bactName");
    }


    /**
     * Builds the DAO without a session, so it is not registered anywhere.
     */
    public DiseaseInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this form, passing its scoped config copy and itself.
     */
    public DiseaseInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "diseaseinfo"
        // (...), which does nothing when the table already exists; with false, an existing table
        // makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"diseaseinfo\" (" + //
                "\"diseaseName\" TEXT," + // 0: diseaseName
                "\"diseaseDetail\" TEXT," + // 1: diseaseDetail
                "\"bactCode\" TEXT," + // 2: bactCode
                "\"bactName\" TEXT);"); // 3: bactName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"diseaseinfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiseaseInfo entity) {
        // Clearing first matters because null fields are skipped rather than bound. Without it, a
        // reused statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        String diseaseName = entity.getDiseaseName();
        if (diseaseName != null) {
            stmt.bindString(1, diseaseName);
        }
 
        String diseaseDetail = entity.getDiseaseDetail();
        if (diseaseDetail != null) {
            stmt.bindString(2, diseaseDetail);
        }
 
        String bactCode = entity.getBactCode();
        if (bactCode != null) {
            stmt.bindString(3, bactCode);
        }
 
        String bactName = entity.getBactName();
        if (bactName != null) {
            stmt.bindString(4, bactName);
        }
    }

    /**
     * This overload binds the same values for the plain Android statement type; both overloads
     * must keep to the column order used in createTable.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DiseaseInfo entity) {
        stmt.clearBindings();
 
        String diseaseName = entity.getDiseaseName();
        if (diseaseName != null) {
            stmt.bindString(1, diseaseName);
        }
 
        String diseaseDetail = entity.getDiseaseDetail();
        if (diseaseDetail != null) {
            stmt.bindString(2, diseaseDetail);
        }
 
        String bactCode = entity.getBactCode();
        if (bactCode != null) {
            stmt.bindString(3, bactCode);
        }
 
        String bactName = entity.getBactName();
        if (bactName != null) {
            stmt.bindString(4, bactName);
        }
    }

    /**
     * There is no key column to read, so every row yields a null key.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public DiseaseInfo readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column. With offset 0 the fields come
        // from columns 0 to 3, and a SQL NULL becomes a Java null rather than a string.
        DiseaseInfo entity = new DiseaseInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // diseaseName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // diseaseDetail
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bactCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // bactName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DiseaseInfo entity, int offset) {
        // Refills an existing object in place, reading the same column order as the overload
        // above.
        entity.setDiseaseName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDiseaseDetail(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBactCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBactName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(DiseaseInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(DiseaseInfo entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DiseaseInfo entity) {
        // Always false because no key is stored; together with getKey returning null, entities of
        // this table cannot be identified by key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
