/*
 * Holds the schema version and the fixed list of DAO classes for one database. createAllTables and
 * dropAllTables call each DAO's static DDL method. The constructor registers each DAO class with
 * AbstractDaoMaster, which keeps a config per class in daoConfigMap, and newSession passes that
 * map to a DaoSession. OpenHelper creates every table when the database file is new, and
 * DevOpenHelper drops and recreates them all on a version change, discarding stored rows.
 * newDevSession chains these steps: open helper, writable database, master, session. The create,
 * drop and register lists name the same 24 DAOs in the same order, so adding a DAO means editing
 * all three.
 */
package com.ralberia.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.caltario.immunization.cloud.db.EnterSchoolMessageItemModelDao;
import com.caltario.immunization.cloud.db.JpushSaveModelDao;
import com.caltario.immunization.cloud.db.MessageCenterItemModelDao;
import com.caltario.immunization.cloud.db.MotherIndustryDetailMessageModelDao;
import com.caltario.immunization.cloud.db.MotherIndustryInfoMessageModelDao;
import com.caltario.immunization.cloud.db.MotherTypeContentMessageModelDao;
import com.caltario.immunization.cloud.db.MotherTypeDetailMessageModelDao;
import com.caltario.immunization.cloud.db.MotherTypeMessageModelDao;
import com.caltario.immunization.cloud.db.MyAppelaMessageItemModelDao;
import com.caltario.immunization.cloud.db.MyBabyHeaderModelDao;
import com.caltario.immunization.cloud.db.MyCommentMessageItemModelDao;
import com.caltario.immunization.cloud.db.RecommendBactMessageItemModelDao;
import com.caltario.immunization.cloud.db.RecommendRectDetailMessageModelDao;
import com.caltario.immunization.cloud.db.TimeStampDao;
import com.caltario.immunization.cloud.db.UnitZoneDao;
import com.caltario.immunization.cloud.db.UnVaccinesMessageItemModelDao;
import com.caltario.immunization.cloud.db.VaccinesMonthDao;
import com.caltario.immunization.cloud.db.VaccinesUnitDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helpers; the helper compares it with the version
     * stored in the database file, so raising it to 2 makes a file at version 1 trigger
     * onUpgrade(db, 1, 2).
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call runs that DAO's CREATE TABLE. With ifNotExists false, the first table that
        // already exists makes the call throw.
        AlreadyVaccinesMessageItemModelDao.createTable(db, ifNotExists);
        BabyInfoSavedModelDao.createTable(db, ifNotExists);
        BactDao.createTable(db, ifNotExists);
        BactInfoDao.createTable(db, ifNotExists);
        BactInfoModelDao.createTable(db, ifNotExists);
        DiseaseInfoDao.createTable(db, ifNotExists);
        EnterSchoolMessageItemModelDao.createTable(db, ifNotExists);
        JpushSaveModelDao.createTable(db, ifNotExists);
        MessageCenterItemModelDao.createTable(db, ifNotExists);
        MotherIndustryDetailMessageModelDao.createTable(db, ifNotExists);
        MotherIndustryInfoMessageModelDao.createTable(db, ifNotExists);
        MotherTypeContentMessageModelDao.createTable(db, ifNotExists);
        MotherTypeDetailMessageModelDao.createTable(db, ifNotExists);
        MotherTypeMessageModelDao.createTable(db, ifNotExists);
        MyAppelaMessageItemModelDao.createTable(db, ifNotExists);
        MyBabyHeaderModelDao.createTable(db, ifNotExists);
        MyCommentMessageItemModelDao.createTable(db, ifNotExists);
        RecommendBactMessageItemModelDao.createTable(db, ifNotExists);
        RecommendRectDetailMessageModelDao.createTable(db, ifNotExists);
        TimeStampDao.createTable(db, ifNotExists);
        UnitZoneDao.createTable(db, ifNotExists);
        UnVaccinesMessageItemModelDao.createTable(db, ifNotExists);
        VaccinesMonthDao.createTable(db, ifNotExists);
        VaccinesUnitDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Called with ifExists true, each drop skips over tables that were never created.
        AlreadyVaccinesMessageItemModelDao.dropTable(db, ifExists);
        BabyInfoSavedModelDao.dropTable(db, ifExists);
        BactDao.dropTable(db, ifExists);
        BactInfoDao.dropTable(db, ifExists);
        BactInfoModelDao.dropTable(db, ifExists);
        DiseaseInfoDao.dropTable(db, ifExists);
        EnterSchoolMessageItemModelDao.dropTable(db, ifExists);
        JpushSaveModelDao.dropTable(db, ifExists);
        MessageCenterItemModelDao.dropTable(db, ifExists);
        MotherIndustryDetailMessageModelDao.dropTable(db, ifExists);
        MotherIndustryInfoMessageModelDao.dropTable(db, ifExists);
        MotherTypeContentMessageModelDao.dropTable(db, ifExists);
        MotherTypeDetailMessageModelDao.dropTable(db, ifExists);
        MotherTypeMessageModelDao.dropTable(db, ifExists);
        MyAppelaMessageItemModelDao.dropTable(db, ifExists);
        MyBabyHeaderModelDao.dropTable(db, ifExists);
        MyCommentMessageItemModelDao.dropTable(db, ifExists);
        RecommendBactMessageItemModelDao.dropTable(db, ifExists);
        RecommendRectDetailMessageModelDao.dropTable(db, ifExists);
        TimeStampDao.dropTable(db, ifExists);
        UnitZoneDao.dropTable(db, ifExists);
        UnVaccinesMessageItemModelDao.dropTable(db, ifExists);
        VaccinesMonthDao.dropTable(db, ifExists);
        VaccinesUnitDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all tables on upgrade!
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, which runs onCreate for a new file and, through
        // DevOpenHelper, onUpgrade, dropping all data, when the stored version is older.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface so that both
        // constructors end in the one below.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // registerDaoClass builds a DaoConfig for the class and stores it in daoConfigMap; a DAO
        // left out here has no entry in the map that sessions are built from.
        registerDaoClass(AlreadyVaccinesMessageItemModelDao.class);
        registerDaoClass(BabyInfoSavedModelDao.class);
        registerDaoClass(BactDao.class);
        registerDaoClass(BactInfoDao.class);
        registerDaoClass(BactInfoModelDao.class);
        registerDaoClass(DiseaseInfoDao.class);
        registerDaoClass(EnterSchoolMessageItemModelDao.class);
        registerDaoClass(JpushSaveModelDao.class);
        registerDaoClass(MessageCenterItemModelDao.class);
        registerDaoClass(MotherIndustryDetailMessageModelDao.class);
        registerDaoClass(MotherIndustryInfoMessageModelDao.class);
        registerDaoClass(MotherTypeContentMessageModelDao.class);
        registerDaoClass(MotherTypeDetailMessageModelDao.class);
        registerDaoClass(MotherTypeMessageModelDao.class);
        registerDaoClass(MyAppelaMessageItemModelDao.class);
        registerDaoClass(MyBabyHeaderModelDao.class);
        registerDaoClass(MyCommentMessageItemModelDao.class);
        registerDaoClass(RecommendBactMessageItemModelDao.class);
        registerDaoClass(RecommendRectDetailMessageModelDao.class);
        registerDaoClass(TimeStampDao.class);
        registerDaoClass(UnitZoneDao.class);
        registerDaoClass(UnVaccinesMessageItemModelDao.class);
        registerDaoClass(VaccinesMonthDao.class);
        registerDaoClass(VaccinesUnitDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // With the Session identity scope, loading the same key twice within one session returns
        // the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the scope, for example IdentityScopeType.None so that each load
        // builds a new object.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Hands SCHEMA_VERSION to the platform helper, which compares it with the stored
            // version to decide between create, upgrade or no action.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false because onCreate runs only for a new, empty database, where none of the tables
            // exist yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in every table is lost here; ifExists true keeps a missing table from
            // stopping the drop.
            dropAllTables(db, true);
            // Recreates the tables by calling onCreate directly, so upgrade and first creation
            // share the one createAllTables path.
            onCreate(db);
        }
    }

}
