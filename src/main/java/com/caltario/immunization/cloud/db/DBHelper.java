package com.caltario.immunization.cloud.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * @Description: 数据库的创建与升级
 */

public class DBHelper extends DatabaseOpenHelper {
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DBHelper(Context context, String name, int version) {
        super(context, name, version);
    }

    /**
     * Passes true so tables that already exist do not make creation fail.
     */
    @Override
    public void onCreate(Database db) {
        // 创建所有表（若不存在）
        DaoMaster.createAllTables(db, true);
    }

    /**
     * Any version change drops every table, losing all stored rows, and then recreates them empty.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
