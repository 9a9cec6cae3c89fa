/*
 * Holds a singleton around the PageCacheDataDao taken from the application's main DaoSession and
 * offers a lookup by user, type and page index, plus insert, update and clear. Results follow the
 * other cache helper: first match or null, 0 when an insert is skipped, and true from update once
 * it reaches the DAO.
 */
package com.zalnolix.databases.utils;

import android.content.Context;

import com.zalnolix.ZalnolixApplication;
import com.zalnolix.databases.PageCacheData;
import com.zalnolix.databases.PageCacheDataDao;

import java.util.List;

public class PageCacheDataDaoHelper {
    private static PageCacheDataDaoHelper instance = null;
    private PageCacheDataDao pageCacheDataDao = null;

    /**
     * With a null context the DAO stays null; because that instance is then cached, every later
     * call returns null, false or 0 and clear does nothing.
     */
    private PageCacheDataDaoHelper(Context context){
        if(pageCacheDataDao==null&&context!=null) {
            pageCacheDataDao = ((ZalnolixApplication) context.getApplicationContext()).getMainDaoSession()
                    .getPageCacheDataDao();
        }
    }

    public static PageCacheDataDaoHelper getInstance(Context context) {
        if (instance == null){
            instance = new PageCacheDataDaoHelper(context);
        }
        return instance;
    }
    /**
     * 查询数据缓存
     * @param userId
     * @param pageIndex
     * @param type
     * @return
     */
    public PageCacheData select(long userId, int pageIndex, int type) {
        // All three conditions must hold, so each page is its own row; for example, asking for
        // page 2 of type 4 for user 42 never returns that user's page 1.
        PageCacheData cacheData = null;
        if (pageCacheDataDao != null) {
            List<PageCacheData> tempCacheDataList = pageCacheDataDao.queryBuilder()
                    .where(PageCacheDataDao.Properties.UserId.eq(userId), PageCacheDataDao.Properties.Type.eq(type)
                            ,PageCacheDataDao.Properties.PageIndex.eq(pageIndex)).list();
            if (tempCacheDataList != null && tempCacheDataList.size() > 0) {
                cacheData = tempCacheDataList.get(0);
            }
        }
        return cacheData;
    }


    public boolean update(PageCacheData cacheData) {
        boolean result = false;
        if (pageCacheDataDao != null && cacheData != null) {
            pageCacheDataDao.update(cacheData);
            result = true;
        }
        return result;
    }
    public long insert(PageCacheData cacheData) {
        long resultId = 0;
        if (pageCacheDataDao != null && cacheData != null) {
            resultId = pageCacheDataDao.insert(cacheData);
        }
        return resultId;
    }
    public long insertOrReplace(PageCacheData cacheData) {
        long resultId = 0;
        if (pageCacheDataDao != null && cacheData != null) {
            resultId = pageCacheDataDao.insertOrReplace(cacheData);
        }
        return resultId;
    }
    /**
     * Removes all pages for all users.
     */
    public void clear() {
        if (pageCacheDataDao != null) {
            pageCacheDataDao.deleteAll();
        }
    }
}
