/*
 * Defines the database schema for greenDAO: it creates or drops every entity table, registers
 * every DAO class so each gets a configuration, and opens sessions that share those
 * configurations. SCHEMA_VERSION is passed to the helpers here and to DBHelper. Raising it above
 * the version recorded in an existing file triggers onUpgrade, which in both DevOpenHelper and
 * DBHelper drops and recreates all tables, losing their rows. A new entity needs its DAO added to
 * createAllTables, dropAllTables and the constructor's registration list.
 */
package com.caltario.immunization.cloud.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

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
     * Compared with the version stored in the database file. When a table layout changes, this
     * must be raised, or existing files keep their old tables because onCreate does not run again.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each createTable call runs one CREATE TABLE. With ifNotExists false, the first table
        // that already exists throws, and the tables after it are not created.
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
        // Drops the same 24 tables that createAllTables creates. With ifExists false, a missing
        // table throws and stops the sequence there.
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

    /** Opens the database with {@link DevOpenHelper} and returns a new session. */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens a fresh DevOpenHelper on every call, so each returned session has its own helper
        // and DaoMaster rather than the static ones kept in DBController.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    /**
     * Base helper that fixes the version to SCHEMA_VERSION, so callers pass only a context, a file
     * name and optionally a cursor factory.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs when the file is first created and has no
            // tables yet; DBHelper passes true instead.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! */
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
            // Drops with ifExists true so tables missing from the old version do not abort the
            // upgrade, then rebuilds everything through onCreate. Every row in every table is
            // lost, whatever oldVersion and newVersion are.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps a raw Android database in StandardDatabase so both constructors end in the same
        // Database-based setup; DBController's main database takes this path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig for that DAO class into daoConfigMap, which every
        // session made by this master receives. A DAO left out here is absent from that map.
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
        // Session identity scope caches one object per key within a session, so loading the same
        // row twice returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope, for example IdentityScopeType.None to get a
        // fresh object on every load.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
