/*
 * Static accessors that return IDBOperator implementations, each taken from that class's own
 * getInstance() rather than built here.
 */
package com.caltario.immunization.cloud.factory;

import com.caltario.immunization.cloud.dao.IDBOperator;
import com.caltario.immunization.cloud.daoimpl.DBManagerDefaultImpl;
import com.caltario.immunization.cloud.daoimpl.DBManagerImpl;

/**
 * Title: DBManagerFactory
 * 数据库操作初始化
 */
public class DBManagerFactory {
    /**
     * Callers get whatever DBManagerImpl.getInstance() returns; no caching or checks happen here.
     */
    public static IDBOperator getDBManagerImpl() {

        return DBManagerImpl.getInstance();
    }
    //默认宝宝信息操作
    public static IDBOperator getDBManagerDefaultImpl() {

        return DBManagerDefaultImpl.getInstance();
    }
}
