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
    private final Context context;
    private final String name;

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
        this.name = name;
    }

    public DBHelper(Context context, String name, int version) {
        super(context, name, version);
        this.context = context;
        this.name = name;
    }

    /**
     * Passes true so tables that already exist do not make creation fail. The local database
     * (ymtlocal.db) is then filled with the reference data shipped in assets/refdata.json.
     */
    @Override
    public void onCreate(Database db) {
        // 创建所有表（若不存在）
        DaoMaster.createAllTables(db, true);
        if (DBController.DATABASE_NAME.equals(name)) {
            RefDataLoader.load(context, db);
        }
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
