/*
 * Maps BabyInfoSavedModel objects to a nineteen-column SQLite table through greenDAO: a Long id
 * primary key followed by eighteen text columns. createTable and dropTable manage the schema. For
 * inserts and updates the base AbstractDao calls a bindValues overload to fill its compiled
 * statement, and after an insert it calls updateKeyAfterInsert to store the new row id on the
 * entity. For loads it passes a cursor row to readKey or to one of the readEntity overloads. All
 * of these depend on one positional rule taken from the Properties ordinals: ordinal n is cursor
 * column offset + n and statement parameter n + 1.
 */
package com.caltario.immunization.cloud.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caltario.immunization.cloud.model.BabyInfoSavedModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BabyInfoSavedModelDao extends AbstractDao<BabyInfoSavedModel, Long> {

    /**
     * The same name appears as a literal inside createTable and dropTable, so a rename must touch
     * all three.
     */
    public static final String TABLENAME = "babyinfosavedmodel";

    /**
     * Properties of entity BabyInfoSavedModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is a column position shared by both binds and both reads. The ordinals must
         * stay distinct and cover 0 through 18, with id at 0 as the only primary-key property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Username = new Property(1, String.class, "username", false, "username");
        public final static Property Birthday = new Property(2, String.class, "birthday", false, "birthday");
        public final static Property ChilCode = new Property(3, String.class, "chilCode", false, "chilCode");
        public final static Property Chilname = new Property(4, String.class, "chilname", false, "chilname");
        public final static Property Curdp = new Property(5, String.class, "curdp", false, "curdp");
        public final static Property Fname = new Property(6, String.class, "fname", false, "fname");
        public final static Property Head = new Property(7, String.class, "head", false, "head");
        public final static Property Mname = new Property(8, String.class, "mname", false, "mname");
        public final static Property Predp = new Property(9, String.class, "predp", false, "predp");
        public final static Property Sex = new Property(10, String.class, "sex", false, "sex");
        public final static Property ZoneCode = new Property(11, String.class, "zoneCode", false, "zoneCode");
        public final static Property JbupdateTime = new Property(12, String.class, "jbupdateTime", false, "jbupdateTime");
        public final static Property BactCode = new Property(13, String.class, "bactCode", false, "bactCode");
        public final static Property BigCode = new Property(14, String.class, "bigCode", false, "bigCode");
        public final static Property InocDate = new Property(15, String.class, "inocDate", false, "inocDate");
        public final static Property InocTime = new Property(16, String.class, "inocTime", false, "inocTime");
        public final static Property YzdateTime = new Property(17, String.class, "yzdateTime", false, "yzdateTime");
        /**
         * This is the highest ordinal. A new column would take ordinal 19 and would have to be
         * added to createTable, both bindValues overloads, the constructor call in readEntity and
         * the setter-based readEntity.
         */
        public final static Property ChooseBabyCheck = new Property(18, String.class, "chooseBabyCheck", false, "chooseBabyCheck");
    }


    public BabyInfoSavedModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This form is used when a DaoSession creates its DAOs; the session is passed on to the base
     * class.
     */
    public BabyInfoSavedModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already holds the table does
        // nothing instead of raising an error. None of the eighteen text columns is NOT NULL, so
        // any subset of fields may be stored empty.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"babyinfosavedmodel\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"username\" TEXT," + // 1: username
                "\"birthday\" TEXT," + // 2: birthday
                "\"chilCode\" TEXT," + // 3: chilCode
                "\"chilname\" TEXT," + // 4: chilname
                "\"curdp\" TEXT," + // 5: curdp
                "\"fname\" TEXT," + // 6: fname
                "\"head\" TEXT," + // 7: head
                "\"mname\" TEXT," + // 8: mname
                "\"predp\" TEXT," + // 9: predp
                "\"sex\" TEXT," + // 10: sex
                "\"zoneCode\" TEXT," + // 11: zoneCode
                "\"jbupdateTime\" TEXT," + // 12: jbupdateTime
                "\"bactCode\" TEXT," + // 13: bactCode
                "\"bigCode\" TEXT," + // 14: bigCode
                "\"inocDate\" TEXT," + // 15: inocDate
                "\"inocTime\" TEXT," + // 16: inocTime
                "\"yzdateTime\" TEXT," + // 17: yzdateTime
                "\"chooseBabyCheck\" TEXT);"); // 18: chooseBabyCheck
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"babyinfosavedmodel\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BabyInfoSavedModel entity) {
        // Compiled statements are reused across entities, and a bound value stays until it is
        // cleared. Without this step, a field that is null on this entity but set on the previous
        // one would silently keep the old value, because the null checks below skip the bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL. SQLite then assigns the next row id, and with
            // AUTOINCREMENT it never reuses an id from a deleted row.
            stmt.bindLong(1, id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            // The index is the ordinal plus one: username is ordinal 1, so it binds at 2.
            stmt.bindString(2, username);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(3, birthday);
        }
 
        String chilCode = entity.getChilCode();
        if (chilCode != null) {
            stmt.bindString(4, chilCode);
        }
 
        String chilname = entity.getChilname();
        if (chilname != null) {
            stmt.bindString(5, chilname);
        }
 
        String curdp = entity.getCurdp();
        if (curdp != null) {
            stmt.bindString(6, curdp);
        }
 
        String fname = entity.getFname();
        if (fname != null) {
            stmt.bindString(7, fname);
        }
 
        String head = entity.getHead();
        if (head != null) {
            stmt.bindString(8, head);
        }
 
        String mname = entity.getMname();
        if (mname != null) {
            stmt.bindString(9, mname);
        }
 
        String predp = entity.getPredp();
        if (predp != null) {
            // predp is ordinal 9 and binds at 10; the ordinal + 1 rule holds for every column.
            stmt.bindString(10, predp);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(11, sex);
        }
 
        String zoneCode = entity.getZoneCode();
        if (zoneCode != null) {
            stmt.bindString(12, zoneCode);
        }
 
        String jbupdateTime = entity.getJbupdateTime();
        if (jbupdateTime != null) {
            // jbupdateTime is ordinal 12 and binds at 13.
            stmt.bindString(13, jbupdateTime);
        }
 
        String bactCode = entity.getBactCode();
        if (bactCode != null) {
            stmt.bindString(14, bactCode);
        }
 
        String bigCode = entity.getBigCode();
        if (bigCode != null) {
            stmt.bindString(15, bigCode);
        }
 
        String inocDate = entity.getInocDate();
        if (inocDate != null) {
            stmt.bindString(16, inocDate);
        }
 
        String inocTime = entity.getInocTime();
        if (inocTime != null) {
            stmt.bindString(17, inocTime);
        }
 
        String yzdateTime = entity.getYzdateTime();
        if (yzdateTime != null) {
            stmt.bindString(18, yzdateTime);
        }
 
        String chooseBabyCheck = entity.getChooseBabyCheck();
        if (chooseBabyCheck != null) {
            // chooseBabyCheck binds at 19, the last parameter, which matches the nineteen columns
            // of the table.
            stmt.bindString(19, chooseBabyCheck);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BabyInfoSavedModel entity) {
        // This overload applies the same mapping to a raw Android SQLiteStatement. Its indexes
        // must match the DatabaseStatement overload one for one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // As in the other overload, a null id is left unbound so that the insert gets a
            // generated row id.
            stmt.bindLong(1, id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(3, birthday);
        }
 
        String chilCode = entity.getChilCode();
        if (chilCode != null) {
            stmt.bindString(4, chilCode);
        }
 
        String chilname = entity.getChilname();
        if (chilname != null) {
            stmt.bindString(5, chilname);
        }
 
        String curdp = entity.getCurdp();
        if (curdp != null) {
            stmt.bindString(6, curdp);
        }
 
        String fname = entity.getFname();
        if (fname != null) {
            stmt.bindString(7, fname);
        }
 
        String head = entity.getHead();
        if (head != null) {
            stmt.bindString(8, head);
        }
 
        String mname = entity.getMname();
        if (mname != null) {
            stmt.bindString(9, mname);
        }
 
        String predp = entity.getPredp();
        if (predp != null) {
            stmt.bindString(10, predp);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(11, sex);
        }
 
        String zoneCode = entity.getZoneCode();
        if (zoneCode != null) {
            stmt.bindString(12, zoneCode);
        }
 
        String jbupdateTime = entity.getJbupdateTime();
        if (jbupdateTime != null) {
            stmt.bindString(13, jbupdateTime);
        }
 
        String bactCode = entity.getBactCode();
        if (bactCode != null) {
            stmt.bindString(14, bactCode);
        }
 
        String bigCode = entity.getBigCode();
        if (bigCode != null) {
            stmt.bindString(15, bigCode);
        }
 
        String inocDate = entity.getInocDate();
        if (inocDate != null) {
            stmt.bindString(16, inocDate);
        }
 
        String inocTime = entity.getInocTime();
        if (inocTime != null) {
            stmt.bindString(17, inocTime);
        }
 
        String yzdateTime = entity.getYzdateTime();
        if (yzdateTime != null) {
            stmt.bindString(18, yzdateTime);
        }
 
        String chooseBabyCheck = entity.getChooseBabyCheck();
        if (chooseBabyCheck != null) {
            stmt.bindString(19, chooseBabyCheck);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row. A NULL there yields null rather than 0 from
        // getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BabyInfoSavedModel readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward in ordinal order, with one constructor argument per
        // column. With offset 0, username is column 1 and chooseBabyCheck is column 18; with
        // offset 5 the same fields come from columns 6 and 23. Each isNull check keeps a NULL
        // column as null.
        BabyInfoSavedModel entity = new BabyInfoSavedModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // birthday
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chilCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chilname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // curdp
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fname
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // head
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mname
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // predp
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sex
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // zoneCode
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // jbupdateTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // bactCode
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // bigCode
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // inocDate
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // inocTime
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // yzdateTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // chooseBabyCheck
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BabyInfoSavedModel entity, int offset) {
        // This refreshes an existing instance through its setters, using the offsets of the
        // constructor-based read. A column change must keep the two overloads aligned.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBirthday(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChilCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChilname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCurdp(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHead(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMname(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPredp(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSex(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setZoneCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setJbupdateTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBactCode(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBigCode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setInocDate(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setInocTime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setYzdateTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // chooseBabyCheck is the last column, at offset + 18.
        entity.setChooseBabyCheck(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BabyInfoSavedModel entity, long rowId) {
        // rowId is the id SQLite gave the new row. Writing it onto the entity keeps it in step
        // with the table, so a later update or delete finds the row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BabyInfoSavedModel entity) {
        // A null entity returns a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BabyInfoSavedModel entity) {
        // A null id marks an entity that has not been inserted. The base class's save() uses this
        // to choose between insert and update. Unlike getKey, this method expects a non-null
        // entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks entities of this type as changeable through their setters, which
        // the in-place readEntity relies on.
        return true;
    }
    
}
