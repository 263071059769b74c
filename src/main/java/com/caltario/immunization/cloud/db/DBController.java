/*
 * Opens two SQLite files through DBHelper, a main database and a cache database. For each file it
 * keeps one static DaoMaster and one DaoSession, created on the first call and reused afterwards.
 * Both files use DaoMaster.SCHEMA_VERSION, so raising that version runs DBHelper.onUpgrade on
 * each, which drops and recreates every table.
 */
package com.caltario.immunization.cloud.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.caltario.immunization.cloud.YmtApplication;

import org.greenrobot.greendao.database.Database;

public class DBController {

    private static DaoSession daoSessionDefault;
    //数据库的名字
    public static final String DATABASE_NAME = "ymtlocal.db";
    //缓存数据库的名字
    public static final String DATABASE_CACHE_NAME = "ymtcache.db";
    //默认数据库的 DaoMaster
    private static DaoMaster daoMasterDefault;

    /**
     * 获取DaoMaster
     *
     * @param ctx
     * @return
     */
    private static DaoMaster getDaoMaster(Context ctx) {
        try {
            // The file is opened with the application instance from YmtApplication.getInstances().
            // On the first open, getWritableDatabase creates the file and runs DBHelper.onCreate.
            if (daoMasterDefault == null) {
                //初始化Helper
                DBHelper helper = new DBHelper(YmtApplication.getInstances(), DATABASE_NAME, DaoMaster.SCHEMA_VERSION);
                //创建数据库（在数据库操作时，真正对数据库的加锁和解锁在此方法内部实现）
                SQLiteDatabase db = helper.getWritableDatabase();
                //获取数据库对象
                daoMasterDefault = new DaoMaster(db);
            }
        } catch (Exception e) {
            // Any failure while opening is logged and returned as null. daoMasterDefault stays
            // null, so the next call tries to open the file again.
            Log.e("DBController", e.toString());
            return null;
        }
        //返回数据库对象
        return daoMasterDefault;
    }

    private static DaoMaster daoMasterCache;
    private static DaoSession daoCacheSession;

    /**
     * No exception is caught here, unlike getDaoMaster, so a failure to open propagates to the
     * caller of getDaoCacheSession.
     */
    private static DaoMaster getCacheDaoMaster() {
        if (daoMasterCache == null) {
            DBHelper helper = new DBHelper(YmtApplication.getInstances(), DATABASE_CACHE_NAME, DaoMaster.SCHEMA_VERSION);
            Database db = helper.getWritableDb();
            daoMasterCache = new DaoMaster(db);
        }
        return daoMasterCache;
    }

    public static DaoSession getDaoCacheSession() {
        if (daoCacheSession == null) {
            daoCacheSession = getCacheDaoMaster().newSession();
        }
        return daoCacheSession;
    }

    /**
     * 外部调用
     *
     * @return
     */
    public static DaoSession getDaoSession() {
        try {
            // If getDaoMaster returns null, calling newSession throws, and the catch below turns
            // that into a null session; callers must handle null.
            if (daoSessionDefault == null) {
                //实例化greenDao生成的类DaoMaster
                daoSessionDefault = getDaoMaster(YmtApplication.getInstances()).newSession();
            }
        } catch (Exception e) {
            Log.e("DBController", e.toString());
            return null;
        }
        //DaoSession 只创建一次，之后复用
        return daoSessionDefault;
    }

}
