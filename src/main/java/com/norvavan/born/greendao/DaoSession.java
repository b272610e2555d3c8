/*
 * Builds the two greenDAO DAOs for targets and small targets over one database and registers them
 * with the session. Each DAO gets its own clone of the shared config, with an identity scope of
 * the requested type, so cached entities belong to this session only. clear() drops those caches,
 * and later loads then read from the database again.
 */
package com.norvavan.born.greendao;

import com.norvavan.born.entity.SmallTargetEntity;
import com.norvavan.born.entity.TargetEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

@SuppressWarnings("all")
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig smallTargetEntityDaoConfig;
    private final DaoConfig targetEntityDaoConfig;

    private final SmallTargetEntityDao smallTargetEntityDao;
    private final TargetEntityDao targetEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold a config for each DAO class, or get returns null and clone fails. Each
        // config is cloned and scoped before the DAO is built from it.
        smallTargetEntityDaoConfig = daoConfigMap.get(SmallTargetEntityDao.class).clone();
        smallTargetEntityDaoConfig.initIdentityScope(type);

        targetEntityDaoConfig = daoConfigMap.get(TargetEntityDao.class).clone();
        targetEntityDaoConfig.initIdentityScope(type);

        smallTargetEntityDao = new SmallTargetEntityDao(smallTargetEntityDaoConfig, this);
        targetEntityDao = new TargetEntityDao(targetEntityDaoConfig, this);

        // Registration lets the base session's generic insert, load and delete calls find each DAO
        // by its entity class.
        registerDao(SmallTargetEntity.class, smallTargetEntityDao);
        registerDao(TargetEntity.class, targetEntityDao);
    }
    
    public void clear() {
        smallTargetEntityDaoConfig.clearIdentityScope();
        targetEntityDaoConfig.clearIdentityScope();
    }

    public SmallTargetEntityDao getSmallTargetEntityDao() {
        return smallTargetEntityDao;
    }

    public TargetEntityDao getTargetEntityDao() {
        return targetEntityDao;
    }

}
