/*
 * Builds a greenDAO session holding the two cache DAOs, CacheDataDao and PageCacheDataDao, over
 * one SQLite database. The constructor clones each DAO's config from the given map before giving
 * it an identity scope, so this session's in-memory entity cache stays separate from other
 * sessions built from the same map.
 */
package com.zalnolix.databases;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cacheDataDaoConfig;
    private final DaoConfig pageCacheDataDaoConfig;

    private final CacheDataDao cacheDataDao;
    private final PageCacheDataDao pageCacheDataDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must contain both DAO classes; a missing entry makes get return null and clone
        // throw.
        cacheDataDaoConfig = daoConfigMap.get(CacheDataDao.class).clone();
        cacheDataDaoConfig.initIdentityScope(type);

        pageCacheDataDaoConfig = daoConfigMap.get(PageCacheDataDao.class).clone();
        pageCacheDataDaoConfig.initIdentityScope(type);

        cacheDataDao = new CacheDataDao(cacheDataDaoConfig, this);
        pageCacheDataDao = new PageCacheDataDao(pageCacheDataDaoConfig, this);

        registerDao(CacheData.class, cacheDataDao);
        registerDao(PageCacheData.class, pageCacheDataDao);
    }
    
    /**
     * Empties only the in-memory identity caches; rows stored in the database are untouched.
     */
    public void clear() {
        cacheDataDaoConfig.getIdentityScope().clear();
        pageCacheDataDaoConfig.getIdentityScope().clear();
    }

    public CacheDataDao getCacheDataDao() {
        return cacheDataDao;
    }

    public PageCacheDataDao getPageCacheDataDao() {
        return pageCacheDataDao;
    }

}
