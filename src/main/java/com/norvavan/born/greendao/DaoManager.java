package com.norvavan.born.greendao;

import android.content.Context;

/**
 * Opens the app's database and holds the one DaoSession that all screens share.
 */
public class DaoManager {
    private static final String DB_NAME = "born.db";
    private static final DaoManager instance = new DaoManager();

    private DaoSession daoSession;

    public static DaoManager getInstance() {
        return instance;
    }

    /**
     * Called by App when the process starts.
     */
    public void init(Context context) {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
