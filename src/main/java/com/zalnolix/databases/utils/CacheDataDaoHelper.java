/*
 * Wraps the CacheDataDao from the application's main DaoSession in a lazily created singleton and
 * offers lookups and writes on cached rows. Each select builds a greenDAO query from equality
 * conditions on UserId, DataId and Type and returns only the first matching row, or null. The
 * write methods pass the entity straight to the DAO. Every method first checks for a null DAO or
 * entity and then returns a neutral value: null, false or 0.
 */
package com.zalnolix.databases.utils;

import android.content.Context;

import com.zalnolix.ZalnolixApplication;
import com.zalnolix.databases.CacheData;
import com.zalnolix.databases.CacheDataDao;

import java.util.List;

/** 
 * 缓存方法的实现类
 */
public class CacheDataDaoHelper {

    private static CacheDataDaoHelper instance = null;
    private CacheDataDao cacheDataDao = null;

    private CacheDataDaoHelper(Context context){
        cacheDataDao = ((ZalnolixApplication) context.getApplicationContext()).getMainDaoSession()
                .getCacheDataDao();
    }

    /**
     * The first call fixes the instance; the context of later calls is not used. The cast requires
     * the application context to be a ZalnolixApplication.
     */
    public static CacheDataDaoHelper getInstance(Context context) {
        if (instance == null){
            instance = new CacheDataDaoHelper(context);
        }
        return instance;
    }
    /**
     * 查询数据缓存
     * @param userId
     * @param type
     * @return
     */
    public CacheData select(long userId, int type) {
        // Example: select(42, 2) matches rows whose UserId is 42 and Type is 2, whatever their
        // DataId, so only the first of several such rows is returned.
        CacheData cacheData = null;
        if (cacheDataDao != null) {
            List<CacheData> tempCacheDataList = cacheDataDao.queryBuilder()
                    .where(CacheDataDao.Properties.UserId.eq(userId), CacheDataDao.Properties.Type.eq(type)).list();
            if (tempCacheDataList != null && tempCacheDataList.size() > 0) {
                cacheData = tempCacheDataList.get(0);
            }
        }
        return cacheData;
    }
    /**
     * 查询数据缓存
     * @param userId
     * @param objectId
     * @param type
     * @return
     */
    public CacheData select(long userId, String objectId,int type) {
        CacheData cacheData = null;
        if (cacheDataDao != null) {
            List<CacheData> tempCacheDataList = cacheDataDao.queryBuilder()
                    .where(CacheDataDao.Properties.UserId.eq(userId), CacheDataDao.Properties.DataId.eq(objectId),CacheDataDao.Properties.Type.eq(type)).list();
            if (tempCacheDataList != null && tempCacheDataList.size() > 0) {
                cacheData = tempCacheDataList.get(0);
            }
        }
        return cacheData;
    }
    /**
     * 查询股票缓存
     * @param objectId
     * @param type
     * @return
     */
    public CacheData select(String objectId,int type) {
        // Matches on DataId and Type only, so rows with the same object id and type are candidates
        // across all users.
        CacheData cacheData = null;
        if (cacheDataDao != null) {
            List<CacheData> tempCacheDataList = cacheDataDao.queryBuilder()
                    .where(CacheDataDao.Properties.DataId.eq(objectId), CacheDataDao.Properties.Type.eq(type)).list();
            if (tempCacheDataList != null && tempCacheDataList.size() > 0) {
                cacheData = tempCacheDataList.get(0);
            }
        }
        return cacheData;
    }


    /**
     * True means the call reached the DAO, not that a row was changed.
     */
    public boolean update(CacheData cacheData) {
        boolean result = false;
        if (cacheDataDao != null && cacheData != null) {
            cacheDataDao.update(cacheData);
            result = true;
        }
        return result;
    }
    public long insert(CacheData cacheData) {
        long resultId = 0;
        if (cacheDataDao != null && cacheData != null) {
            resultId = cacheDataDao.insert(cacheData);
        }
        return resultId;
    }
    public long insertOrReplace(CacheData cacheData) {
        long resultId = 0;
        if (cacheDataDao != null && cacheData != null) {
            resultId = cacheDataDao.insertOrReplace(cacheData);
        }
        return resultId;
    }
    /**
     * Deletes every cached row for every user and type.
     */
    public void clear() {
        if (cacheDataDao != null) {
            cacheDataDao.deleteAll();
        }
    }
}
