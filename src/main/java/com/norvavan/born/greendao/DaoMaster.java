/*
 * The path into the database runs from DaoManager through here: an OpenHelper opens the file at
 * SCHEMA_VERSION, its writable Database is wrapped in a DaoMaster, and each session the master
 * hands out gets the DAO configs registered in the constructor.
 */
package com.norvavan.born.greendao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Knows both DAOs of the schema, creates their tables and hands out sessions on one database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both the master and the helper are given this value, so the two agree on the version the
     * file is opened at.
     */
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SmallTargetEntityDao.class);
        registerDaoClass(TargetEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With the session identity scope, loading the same key twice in one session gives back
        // the same entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables when the database file is new.
     */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // The false flag leaves out "IF NOT EXISTS"; this is enough because onCreate runs only
            // for a new file.
            SmallTargetEntityDao.createTable(db, false);
            TargetEntityDao.createTable(db, false);
        }
    }
}
