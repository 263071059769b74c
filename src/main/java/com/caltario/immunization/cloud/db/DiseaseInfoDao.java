/*
 * Maps DiseaseInfo objects to a four-column SQLite table through greenDAO. createTable and
 * dropTable issue the DDL, the two bindValues overloads write an entity's fields into a statement,
 * and the readEntity overloads rebuild an entity from cursor columns. The table has no primary
 * key, so the key methods return null or false. The Properties ordinals tie all of this together:
 * the property with ordinal i is column i, is read at cursor offset + i and is bound at statement
 * index i + 1.
 */
package com.caltario.immunization.cloud.db;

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
         * Ordinals 0 to 3 must match the column order in createTable, the bind indexes minus one
         * and the cursor offsets in readEntity. The false in the fourth argument marks each
         * property as not being a primary key.
         */
        public final static Property DiseaseName = new Property(0, String.class, "diseaseName", false, "diseaseName");
        public final static Property DiseaseDetail = new Property(1, String.class, "diseaseDetail", false, "diseaseDetail");
        public final static Property BactCode = new Property(2, String.class, "bactCode", false, "bactCode");
        public final static Property BactName = new Property(3, String.class, "bactName", false, "bactName");
    }


    public DiseaseInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DiseaseInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "diseaseinfo"
        // (...), which does nothing when the table already exists. With false, it fails on an
        // existing table.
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
        // Statements are reused and a null field skips its bind. Clearing first leaves such a
        // parameter NULL instead of holding the previous entity's value.
        stmt.clearBindings();
 
        // Bind indexes are 1-based: diseaseName, with ordinal 0, goes to parameter 1, and
        // bactName, with ordinal 3, goes to parameter 4.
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
     * Performs the same binding for Android's SQLiteStatement, so both overloads must change
     * together.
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

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public DiseaseInfo readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column. With offset 5, for example,
        // bactName is read from column 8. A SQL NULL becomes a Java null.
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
        // Overwrites all four fields of an existing entity, setting a field to null when its
        // column is NULL.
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
        // Returning false makes AbstractDao.save treat every DiseaseInfo as new and insert it.
        // Since the table has no unique constraint, saving the same object twice leaves two rows.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
